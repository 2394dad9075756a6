/*
 * Decides whether two EnergyBean lists match position by position on flag, remain and id, ignoring
 * any other fields.
 */
package com.nordator.miaoke.ui.tree;

import com.nordator.miaoke.entities.EnergyBean;

import java.util.List;

public class EnergyListUtils {

    /**
     * 两个list的flag、remain、id是否逐项相同
     */
    public static boolean isSameEnergyList(List<EnergyBean> e1,List<EnergyBean> e2){
        // The same reference, including both being null, counts as equal; exactly one null counts
        // as different.
        if (e1 == e2){
            return true;
        }else if (e1 == null&&e2 == null){
            return true;
        }else if (e1 == null||e2 == null){
            //两个都为空都不会执行，所以下面的两个参数不可能为空
            return false;
        }
        // Order matters: [A,B] and [B,A] differ, and the loop returns at the first mismatching
        // field.
        if (e1.size()!=e2.size()) return false;
        for (int i = 0; i < e2.size(); i++) {
            boolean flag1 = e1.get(i).isFlag();
            long energy1 = e1.get(i).getRemain();
            long id1 = e1.get(i).getId();

            boolean flag2 = e2.get(i).isFlag();
            long energy2 = e2.get(i).getRemain();
            long id2 = e2.get(i).getId();

            if (flag1!=flag2){
                return false;
            }
            if (energy2!=energy1){
                return false;
            }
            if (id2 != id1){
                return false;
            }
        }
        return true;
    }
}
