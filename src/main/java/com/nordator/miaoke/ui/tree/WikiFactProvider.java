/*
 * Supplies one randomly chosen tree and forest fact in Chinese for display. The facts live in a
 * static list built on the first call, and each call picks an index uniformly across the whole
 * list, so the same fact can come up on consecutive calls.
 */
package com.nordator.miaoke.ui.tree;

import java.util.ArrayList;
import java.util.Random;

public class WikiFactProvider {

    /**
     * Starts empty; randomFact fills it lazily, and because it is static the list is shared by
     * every caller for the life of the process.
     */
    private static ArrayList<String> FACTS = new ArrayList<String>();

    public static String randomFact(){

        // The size check makes the fill happen only while the list is empty, so later calls reuse
        // the same entries.
        if (FACTS == null || FACTS.size() == 0){
            FACTS = new ArrayList<>();
            FACTS.add("一棵树1年可贮存一辆车行驶16公里所排放的污染物。");
            FACTS.add("一棵树1天可以蒸发400kg水。");
            FACTS.add("一棵树大约可制作200kg纸浆。");
            FACTS.add("一棵树大约可制作750卷卫生纸。");
            FACTS.add("一亩树林放出的氧气可供65人呼吸一辈子。");
            FACTS.add("一亩树林每年可吸收各种粉尘20-60吨。");
            FACTS.add("一亩树林每年可吸收二氧化碳67kg。");
            FACTS.add("一亩树林可以释放氧气约49kg。");
            FACTS.add("一亩树林可吸收有毒气体二氧化硫4公斤。");
            FACTS.add("万年前，地球上约有62亿公顷森林，现在只剩下约20亿公顷。");
            FACTS.add("地球上只有10%的森林未受侵扰。");
            FACTS.add("如果没有森林，90%的淡水将直接流入大海。");
            FACTS.add("如果没有森林，风速将会增加60%～80%。");
            FACTS.add("如果没有森林，450万个生物物种将不复存在。");
            FACTS.add("如果没有森林，人类将无法生存1年。");
            FACTS.add("一棵50年树龄的大树生产的氧气约价值31200美元。");
            FACTS.add("一棵50年树龄的大树吸收的有毒气体约价值62500美元。");
            FACTS.add("一棵50年树龄的大树增加土壤肥力约价值31200美元。");
            FACTS.add("一棵50年树龄的大树涵养水源约价值37500美元。");
            FACTS.add("一棵50年树龄的大树为动物提供繁衍场所约价值31250美元。");
            FACTS.add("一棵50年树龄的大树吸收的有毒气体约价值62500美元。");
            FACTS.add("城市绿化超过50%，大气中污染物可得到有效控制。");
            FACTS.add("城市中有树木的土地可以比没有树木的土地减少沙尘3.8倍。");
            FACTS.add("城市中宽30米的林带约可降低噪音6～8分贝。");
            FACTS.add("城市中1平方米缺乏绿化的空间细菌含量是3.4万个。");
            FACTS.add("1公顷林冠可截留降水20%左右。");
            FACTS.add("1公顷林地比裸地多储水3000立方米。");
            FACTS.add("1公顷林地可以为超过2000种生物提供栖息地。");
            FACTS.add("1万亩林地蓄水能力相当于100万立方米的水库。");
            FACTS.add("城市绿化面积每增加1%，当地夏季的气温可降低0.1℃。");
            FACTS.add("一棵大树可制作4000张贺卡。");
            FACTS.add("在我国有14个省份森林覆盖率尚不足20%。");
            FACTS.add("在我国每年因荒漠化造成的直接经济损失约为541亿人民币。");
            FACTS.add("在我国人均森林面积仅为世界人均水平的1/4。");
            FACTS.add("在我国有104种濒危或极危植物。");
            FACTS.add("在我国荒漠化土地面积为262.2万平方千米，占国土面积的27.4%。");
            FACTS.add("树可以带给一代人清爽的时光，几代人童年的记忆。");
            FACTS.add("树可以调节气候、净化空气、防风固沙，是人类最好的朋友。");
        }

        Random random = new Random();
        // nextInt(size) returns 0 to size-1, which is 0 to 37 for the 38 entries added above, so
        // every index is valid.
        int index = random.nextInt(FACTS.size());
        return FACTS.get(index);
    }

}
