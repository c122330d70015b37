/*
 * Package-private class with no fields or methods.
 */
package com.android.newstr.strategy.ess.eight;

class ToShow {
}
