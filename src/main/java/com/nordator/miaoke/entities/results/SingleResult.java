package com.nordator.miaoke.entities.results;

/**
 * Declares no members of its own. Both type arguments are String.
 */
public class SingleResult extends a.b.e.g.a_2<String, String> {

}
