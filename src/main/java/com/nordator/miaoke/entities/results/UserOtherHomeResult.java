/*
 * Gathers one user's profile view: a UserEntity, album and discover lists, a tree count and a
 * block flag.
 */
package com.nordator.miaoke.entities.results;

import com.google.gson.annotations.SerializedName;
import com.nordator.miaoke.entities.AlbumEntity;
import com.nordator.miaoke.entities.DynamicEntity;
import com.nordator.miaoke.entities.UserEntity;

import java.util.List;

public class UserOtherHomeResult {

    /**
     * Each SerializedName value equals its field name, which keeps the Gson key fixed if the Java
     * field is renamed.
     */
    @SerializedName("albums")
    private List<AlbumEntity> albums;

    @SerializedName("discovers")
    private List<DynamicEntity> discovers;

    /**
     * Kept as a String, so callers must parse it before any arithmetic.
     */
    @SerializedName("tree_count")
    private String tree_count;

    @SerializedName("user")
    private UserEntity user;

    /**
     * Without an annotation, Gson derives this key from the field name and any configured naming
     * policy; as a Boolean it may be null.
     */
    private Boolean block;

    public List<AlbumEntity> getAlbums() {
        return albums;
    }

    public Boolean getBlock() {
        return block;
    }

    public List<DynamicEntity> getDiscovers() {
        return discovers;
    }

    public String getTree_count() {
        return tree_count;
    }

    public UserEntity getUser() {
        return user;
    }

    public void setAlbums(List<AlbumEntity> albums) {
        this.albums = albums;
    }

    public void setBlock(Boolean block) {
        this.block = block;
    }

    public void setDiscovers(List<DynamicEntity> discovers) {
        this.discovers = discovers;
    }

    public void setTree_count(String tree_count) {
        this.tree_count = tree_count;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }
}
