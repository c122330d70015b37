/*
 * Static helpers that the ad listeners call to update fields of the AdData entries in Common's
 * shared list, one helper per kind of ad event. Each helper walks the whole list, so every entry
 * with the given posId is changed, not just the first. Only the two status setters are public; the
 * timing helpers are package-private and are reached from the listeners in this package.
 */
package com.android.newstr.config;

import com.android.newstr.entity.AdData;

import java.util.List;

/**
 * Changes entries of the shared AdData list held by Common, matched by posId. An id with no entry
 * changes nothing. A null posId throws NullPointerException at equals.
 */
public class ModifyData {



     /**
      * Sets the last load time to now and adds one to the load count, for example 3 becomes 4.
      */
     static void modifyDataLastloadtime(String posId){
        List<AdData> dataList=Common.getInstance().getDataLists();
        for (AdData adData:dataList) {
            if(posId.equals(adData.getPosId()))
            {   // The setters already change the list entry. replaceAll then stores that same object
                // back at the first index with this posId.
                adData.setLastloadtime(System.currentTimeMillis());
                adData.setLoadTimes(adData.getLoadTimes()+1);
                replaceAll(Common.getInstance().getDataLists(),adData,adData);
            }

        }


    }

     /**
      * Writes 0 instead of the current time but still adds one to the load count, so a count of 2
      * becomes 3 on each reset.
      */
     static void modifyDataLastloadtimeToZore(String posId){
        List<AdData> dataList=Common.getInstance().getDataLists();
        for (AdData adData:dataList) {
            if(posId.equals(adData.getPosId()))
            {   adData.setLastloadtime(0);
                adData.setLoadTimes(adData.getLoadTimes()+1);
                replaceAll(Common.getInstance().getDataLists(),adData,adData);
            }

        }


    }


     /**
      * Marks the entry ready and stamps the success time; the plain last load time is not touched.
      */
     static void modifyDataLastloadSuctime(String posId){
        List<AdData> dataList=Common.getInstance().getDataLists();
        for (AdData adData:dataList) {
            if(posId.equals(adData.getPosId()))
            {   adData.setReady(true);
                adData.setLastSucLoadtime(System.currentTimeMillis());
                replaceAll(Common.getInstance().getDataLists(),adData,adData);
            }

        }


    }


     /**
      * Stamps the show time and sets showing; the ready flag is left unchanged.
      */
     static void modifyDataLastShowtime(String posId){
        List<AdData> dataList=Common.getInstance().getDataLists();
        for (AdData adData:dataList) {
            if(posId.equals(adData.getPosId()))
            {   adData.setLastShowtime(System.currentTimeMillis());
                adData.setShowing(true);
                replaceAll(Common.getInstance().getDataLists(),adData,adData);
            }

        }


    }
    /**
     * The listeners use this to set ready either way; the value is written as given.
     */
    public  static void modifyDataReadyStatu(String posId,boolean ready){
        List<AdData> dataList=Common.getInstance().getDataLists();
        for (AdData adData:dataList) {
            if(posId.equals(adData.getPosId()))
            {   adData.setReady(ready);
                replaceAll(Common.getInstance().getDataLists(),adData,adData);
            }

        }


    }

    public  static void modifyDataShowingStatu(String posId,boolean showing){
        List<AdData> dataList=Common.getInstance().getDataLists();
        for (AdData adData:dataList) {
            if(posId.equals(adData.getPosId()))
            {   adData.setShowing(showing);
                replaceAll(Common.getInstance().getDataLists(),adData,adData);
            }

        }


    }


    /**
     * Only the first index whose posId matches is overwritten. If two entries share a posId, the
     * outer loop's second match passes the second object, which then also lands at the first
     * index, so the list holds that one object twice.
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
