/*
 * A string-to-string map whose behaviour is inherited unchanged from the Android support ArrayMap.
 */
package com.nordator.miaoke.entities.results;

public class SingleResult extends android.support.v4.util.ArrayMap<String, String> {

}
