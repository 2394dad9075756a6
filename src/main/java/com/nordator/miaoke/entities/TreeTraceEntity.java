/*
 * Holds an id, type, nickname, avatar, userid, create time and description as Serializable state;
 * changing serialVersionUID breaks reading of earlier serialized instances.
 */
package com.nordator.miaoke.entities;

import java.io.Serializable;

/**
 * 森繁日志
 */
public class TreeTraceEntity implements Serializable {

    private long id;
    private int type;
    private String nickname;
    private String avatar;
    private String create_time;
    private String description;
    private String userid;

    private static final long serialVersionUID = -2803226935940195992L;

}
