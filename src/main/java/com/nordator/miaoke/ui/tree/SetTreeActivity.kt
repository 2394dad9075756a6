/*
 * Lists tree types in a two-column grid and lets the user switch to one of them. The current
 * type's id arrives as an intent extra, which onCreate reads and createAdapter passes to
 * TreeTypeAdapter. loadPage fetches the types one page at a time and keeps only those with cartoon
 * entries. Tapping a cell sends that type's id to changeTree, which on a good result shows a
 * toast, fires ObservableData's fourth event and closes the screen.
 */
package com.nordator.miaoke.ui.tree

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.nordator.miaoke.R
import com.nordator.miaoke.api.ApiClient
import com.nordator.miaoke.api.callback.ApiCallback
import com.nordator.miaoke.bases.AbsListActivity
import com.nordator.miaoke.bases.ObservableData
import com.nordator.miaoke.commons.ResultUtils
import com.nordator.miaoke.entities.TreeTypeBean
import com.nordator.miaoke.entities.TreeTypeEntity
import com.nordator.miaoke.entities.results.ErrorResult
import com.nordator.miaoke.entities.results.MessageResult
import com.nordator.miaoke.entities.results.NormalResult
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter
import com.nordator.miaokecore.utils.ToastUtils

class SetTreeActivity : AbsListActivity() {
    private var treeTypeAdapter: TreeTypeAdapter? = null
    /**
     * Shared with the adapter built in createAdapter; loadPage fills it through getItems.
     */
    private  var items=ArrayList<TreeTypeBean>()
    private var typeId:String?=null
    override fun getLayoutId(): Int {
       return R.layout.activity_set_tree

    }
    fun getItems():ArrayList<TreeTypeBean>{
        return items

    }

    companion object {

        /**
         * The extra key must match the one read in onCreate.
         */
        fun start(mActivity: Activity,typeID:String) {
            var starter=Intent(mActivity, SetTreeActivity::class.java)
            starter.putExtra("typeID",typeID)
            mActivity.startActivity(starter)
        }

    }


    private  fun loadPage(pageNum:Int){
        ApiClient.getService().listTreeTypes(null, 1, pageNum).enqueue(object : ApiCallback<NormalResult<TreeTypeEntity>>(){
            override fun onSuccess(code: Int, result: NormalResult<TreeTypeEntity>?) {
                // A first page replaces the list; later pages are appended.
                if(pageNum==1){
                    getItems()?.clear()
                }
                result?.data?.let {
                    var typeBeans=it.tree_type
                    var pageSize=it.pagesize
                    var total=it.total
                    if (typeBeans != null&& typeBeans.size>0) {
                        for (i in 0..(typeBeans.size - 1)){
                            // Types with a null or empty cartoon list are dropped, so a page of 10
                            // that has 3 such types adds 7 cells.
                            if(typeBeans[i]?.cartoon!=null&&typeBeans[i]?.cartoon?.size!!>0){
                                typeBeans[i].let { getItems()?.add(it!!) }
                            }
                        }
                        // The end of the data is decided by comparing the server's pagesize with
                        // total. With pagesize 10 and total 25, load-more stays on; with pagesize
                        // 30 and total 25, it is turned off. An empty page or missing data also
                        // turns it off.
                        if(pageSize>=total){
                            onLoadMoreDone(true)
                        }else{
                            onLoadMoreDone(false)
                        }
                    }else{
                        onLoadMoreDone(true)
                    }
                } ?: onLoadMoreDone(true)

            }

            override fun handleError(code: Int, errorBean: ErrorResult.ErrorBean?) {
                super.handleError(code, errorBean)
            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        title="更换树种"
        showColorStatusBar(R.color.color_title_background)
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(mActivity, 2)
    }

    override fun createAdapter(): BaseQuickAdapter<*, *> {
        var adapter=TreeTypeAdapter(R.layout.treetype_item,items,typeId)
        treeTypeAdapter=adapter
        return adapter
    }

    override fun initItemDecoration() {
        recyclerView.addItemDecoration(TreeItemDecoration(mActivity))

    }

    override fun onLoadMore() {
        // The counter is advanced before the request is sent.
        page+=1
        loadPage(page)
    }

    override fun onItemClick(position: Int) {
        // The cast relies on every row being a TreeTypeBean, and only TreeTypeBean items are ever
        // added to the list.
        val item:TreeTypeBean=getItemAt(position) as TreeTypeBean
        val id=item.id
        changeTree(id)
    }

    private var page=1
    override fun loadData() {
        page=1
        loadPage(page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so typeId is already set if the base class builds the
        // adapter during its own onCreate.
        typeId=intent.getStringExtra("typeID")
        super.onCreate(savedInstanceState)

    }
    fun changeTree(id:String){
        ApiClient.getService().updateTreeType(id).enqueue(object :ApiCallback<MessageResult>(){
            override fun onSuccess(code: Int, result: MessageResult?) {
                // Only a result that ResultUtils accepts counts as success; anything else shows a
                // failure toast and keeps the screen open.
                if(ResultUtils.isOkResult(result)) {

                    ToastUtils.show(mActivity,"更换成功")
                    // Listeners registered with ObservableData hear of the change before this
                    // screen closes.
                    ObservableData.getInstance().notifyEventFour()
                    finish()
                }else{
                    ToastUtils.show(mActivity,"更换失败")
                }

            }

            override fun handleError(code: Int, bean: ErrorResult.ErrorBean?) {
                super.handleError(code, bean)
            }
        })
    }

}
