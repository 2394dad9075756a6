/*
 * Serializable class with no fields, only a fixed serialVersionUID.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

public class AlbumEntity implements Serializable {

    private static final long serialVersionUID = -1329282449201918176L;

}
