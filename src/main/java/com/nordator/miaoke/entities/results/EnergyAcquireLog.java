/*
 * Holds a page of energy log entries: a long pagesize plus a list of EnergyLogBean records, each
 * carrying ids, names, an energy amount, an action string and a UserEntity. Both the outer class
 * and the entry class implement Serializable with a fixed serialVersionUID of 1. Instances can
 * therefore go through Java object streams as long as every field's runtime object can too.
 */
package com.nordator.miaoke.entities.results;

import com.nordator.miaoke.entities.UserEntity;

import java.io.Serializable;
import java.util.List;

public class EnergyAcquireLog  implements Serializable  {

    /**
     * Changing this value makes streams written under the old value fail to read, throwing
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private long pagesize;
    /**
     * Java serialization writes this list's runtime object, so it must be a serializable List
     * implementation or writeObject throws NotSerializableException.
     */
    private List<EnergyLogBean> energy_log;

    public long getPagesize() {
        return pagesize;
    }

    public void setPagesize(long pagesize) {
        this.pagesize = pagesize;
    }

    public List<EnergyLogBean> getEnergy_log() {
        return energy_log;
    }

    public void setEnergy_log(List<EnergyLogBean> energy_log) {
        this.energy_log = energy_log;
    }

    public static class EnergyLogBean implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * Ids are long here, unlike the int id in CerResult.CerEntity, so values past 2147483647
         * still fit.
         */
        private long id;
        private String create_time;
        private String name;
        private long tree_id;
        private String tree_name;
        private int source;
        private long energy;
        private String action;
        /**
         * Not transient, so serializing an entry with a non-null user needs UserEntity to be
         * Serializable as well.
         */
        private UserEntity user;
        private int flag;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTree_id() {
            return tree_id;
        }

        public void setTree_id(long tree_id) {
            this.tree_id = tree_id;
        }

        public String getTree_name() {
            return tree_name;
        }

        public void setTree_name(String tree_name) {
            this.tree_name = tree_name;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public long getEnergy() {
            return energy;
        }

        public void setEnergy(long energy) {
            this.energy = energy;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public UserEntity getUser() {
            return user;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }

}
