package com.android.newstr.config;

import com.android.newstr.entity.AdData;

import java.util.List;

/**
 * Changes entries of the shared AdData list held by Common, matched by posId. An id with no entry
 * changes nothing. A null posId throws NullPointerException at equals.
 */
public class ModifyData {



     static void modifyDataLastloadtime(String posId){
        List<AdData> dataList=Common.getInstance().getDataLists();
        for (AdData adData:dataList) {
            if(posId.equals(adData.getPosId()))
            {   AdData old=adData;
                // old and newData are the same object, so the setters already change the list
                // entry. replaceAll then stores that same object back at the first index with this
                // posId.
                AdData newData=adData;
                newData.setLastloadtime(System.currentTimeMillis());
                // Each call counts as one load attempt, so loadTimes 3 becomes 4.
                newData.setLoadTimes(old.getLoadTimes()+1);
                replaceAll(Common.getInstance().getDataLists(),old,newData);
            }

        }


    }

     static void modifyDataLastloadtimeToZore(String posId){
        List<AdData> dataList=Common.getInstance().getDataLists();
        for (AdData adData:dataList) {
            if(posId.equals(adData.getPosId()))
            {   AdData old=adData;
                AdData newData=adData;
                newData.setLastloadtime(0);
                // Besides zeroing the last load time, this also adds one to loadTimes, so a
                // dismiss counts as a load attempt.
                newData.setLoadTimes(old.getLoadTimes()+1);
                replaceAll(Common.getInstance().getDataLists(),old,newData);
            }

        }


    }


     static void modifyDataLastloadSuctime(String posId){
        List<AdData> dataList=Common.getInstance().getDataLists();
        for (AdData adData:dataList) {
            if(posId.equals(adData.getPosId()))
            {   AdData old=adData;
                AdData newData=adData;
                newData.setReady(true);
                newData.setLastSucLoadtime(System.currentTimeMillis());
                replaceAll(Common.getInstance().getDataLists(),old,newData);
            }

        }


    }


     static void modifyDataLastShowtime(String posId){
        List<AdData> dataList=Common.getInstance().getDataLists();
        for (AdData adData:dataList) {
            if(posId.equals(adData.getPosId()))
            {   AdData old=adData;
                AdData newData=adData;
                newData.setLastShowtime(System.currentTimeMillis());
                newData.setShowing(true);
                replaceAll(Common.getInstance().getDataLists(),old,newData);
            }

        }


    }
    public  static void modifyDataReadyStatu(String posId,boolean ready){
        List<AdData> dataList=Common.getInstance().getDataLists();
        for (AdData adData:dataList) {
            if(posId.equals(adData.getPosId()))
            {   AdData old=adData;
                AdData newData=adData;
                newData.setReady(ready);
                replaceAll(Common.getInstance().getDataLists(),old,newData);
            }

        }


    }

    public  static void modifyDataShowingStatu(String posId,boolean showing){
        List<AdData> dataList=Common.getInstance().getDataLists();
        for (AdData adData:dataList) {
            if(posId.equals(adData.getPosId()))
            {   AdData old=adData;
                AdData newData=adData;
                newData.setShowing(showing);
                replaceAll(Common.getInstance().getDataLists(),old,newData);
            }

        }


    }


    /**
     * Only the first index whose posId matches is replaced. Later entries with the same posId keep
     * their object. list.set is not a structural change, so the caller's for-each keeps iterating.
     */
    private static void replaceAll(List<AdData> list,  AdData oldObject,  AdData newObject) {
        for (int i = 0; i < list.size(); i++) {
            if (oldObject.getPosId().equals(list.get(i).getPosId())) {
                list.set(i, newObject);
                return;
            }
        }
    }




}
