/*
 * Shows one menu's subcategories in a grid above a paged item list. TaskThread workers query the
 * bundled assets database off the UI thread and post results to mHandler. Message code 0 carries
 * the grid's category list, ITEM_CLEAR replaces the item list and ITEM_ADD appends to it. Each
 * delivered page advances Offset by Rows, while picking a grid cell resets Offset to 0 and reloads
 * with ITEM_CLEAR. Grid position 0 stands for the whole menu; other positions stand for the
 * category at that index.
 */
package com.tools.zhgjm;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tools.zhgjm.adapter.CategoryAdapter;
import com.tools.zhgjm.adapter.CommonGridAdapter;
import com.tools.zhgjm.db.AssetsDataBaseManager;
import com.tools.zhgjm.entity.Category;
import com.tools.zhgjm.entity.Item;
import com.tools.zhgjm.utils.CommonUtil;
import com.tools.zhgjm.widget.XListView;

import java.util.ArrayList;

public class CategoryActivity extends BaseActivity implements View.OnClickListener{
	//分类 的分类显示
	public static final int CATEGORY_TYPE_1=1;
	//某一个子类列表显示
	public static final int CATEGORY_TYPE_2=2;
	
	/**
	 * Task kinds read in TaskThread.run: load the subcategory grid, or load a page of items.
	 */
	public static final int TASK_TYPE_SUB_CATEGORY=0;//获取子类
    public static final int TASK_TYPE_CATEGORY_ITEM=1;//获取子类下条目
	
    /**
     * Used both as the addType passed to a worker and as msg.what. 5 appends the page to items; 4
     * replaces items with it.
     */
    public static final int ITEM_ADD=5;
    public static final int ITEM_CLEAR=4;//清除列表之前的list
	
	private GridView mGridView;
	
	private CommonGridAdapter mGridAdapter;//九宫格列表
	private CategoryAdapter mCateAdapter;
	
	/**
	 * Static, so the title of the menu opened last is readable without an instance.
	 */
	public static String tvCategory;
	
	private XListView fListView;
 
	
	private String title;
	
	private String MenuID;
	
	private Intent intent;
	
	/**
	 * Backing list of the item adapter; it is changed only inside mHandler on the UI thread.
	 */
	public ArrayList<Item> items=new ArrayList<Item>();
	
	/**
	 * Filled by the code-0 message. Grid positions index into it, so a grid click relies on it
	 * having been loaded.
	 */
	private ArrayList<Category> categories=new ArrayList<Category>();
	
	/**
	 * Row offset of the next page request. It starts at 0 and grows by Rows per delivered page: 0,
	 * 20, 40 and so on.
	 */
	private int Offset=0;
	private int Rows=20;
	/**
	 * Grid cell chosen last. 0 means items are loaded by MenuID rather than by a subcategory id.
	 */
	private int selectedPosition=0;
	
	private Dialog dialog;
	
	//响应主界面的点击事件，加载分类界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);
		
		initViews();
		initData();

		// Two independent workers start together, one for the grid and one for rows 0 to 19 of the
		// whole menu. Their results can arrive in either order because they use different message
		// codes.
		new TaskThread(getApplicationContext(),MenuID,TASK_TYPE_SUB_CATEGORY).start();
		
		new TaskThread(getApplicationContext(), MenuID, TASK_TYPE_CATEGORY_ITEM, 
				String.valueOf(Rows), String.valueOf(Offset), CATEGORY_TYPE_1, ITEM_ADD).start();	
	}
	


	private void initViews(){
		llBack=(LinearLayout) findViewById(R.id.llBack);
		llSearch=(LinearLayout)findViewById(R.id.ll_search);
		llSearch.setOnClickListener(this);
		
		mGridView=(GridView) findViewById(R.id.grid_view);
		fListView=(XListView) findViewById(R.id.list_view);
		fListView.setBottomBar(mGridView);
		llBack.setOnClickListener(this);
		tvMiddle=(TextView) findViewById(R.id.tvMiddle);
		
		// The title and id come from the launching intent. If an extra is missing, the title shows
		// as null and MenuID stays null.
		intent=getIntent();
		if(intent!=null){
			title=intent.getStringExtra("menu");
			MenuID=intent.getStringExtra("menuID");
			tvCategory=title;
		}
		Typeface tf=CommonUtil.getTypeFace(getApplicationContext());
		tvMiddle.setTypeface(tf);
		tvMiddle.setText("【"+title+"】");
		tvMiddle.setTextSize(32);

		fListView.setPullLoadEnable(true);
		fListView.setPullRefreshEnable(false);
		fListView.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				//子类id＝selectedPosition,若是selectedPosition?0:MenuID
				if(selectedPosition==0){
					// The constructor's third argument is categoryType and its sixth is taskType.
					// Here both constants equal 1, so the worker runs a CATEGORY_TYPE_1 item query
					// for MenuID.
					new TaskThread(getApplicationContext(), MenuID, TASK_TYPE_CATEGORY_ITEM, 
							String.valueOf(Rows), String.valueOf(Offset), CATEGORY_TYPE_1, ITEM_ADD).start();
				}
				else{
					// For a chosen subcategory the arguments resolve to categoryType 2 and
					// taskType 1, querying by that category's id at the current Offset.
					String cate=categories.get(selectedPosition).getCategoryID();
					new TaskThread(getApplicationContext(), cate, CATEGORY_TYPE_2, 
							String.valueOf(Rows), String.valueOf(Offset), TASK_TYPE_CATEGORY_ITEM, ITEM_ADD).start();
				}			
			}
		});
		
	}
	private void initData(){
		mGridAdapter=new CommonGridAdapter(getApplicationContext());
		mGridView.setAdapter(mGridAdapter);
		
		mCateAdapter=new CategoryAdapter(getApplicationContext());
		fListView.setAdapter(mCateAdapter);
		
		
		fListView.setSelector(new ColorDrawable(0));
		mGridView.setSelector(new ColorDrawable(0));
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// A new selection restarts paging from row 0 and uses ITEM_CLEAR, so the old list
				// is replaced rather than appended to.
				Offset=0;
				Rows=20;
				mGridAdapter.setSelection(arg2);
				selectedPosition=arg2;
				mGridAdapter.setSelection(arg2);
				
				if(arg2==0){
					new TaskThread(getApplicationContext(), MenuID, TASK_TYPE_CATEGORY_ITEM, 
							String.valueOf(Rows), String.valueOf(Offset), CATEGORY_TYPE_1, ITEM_CLEAR).start();
				}
				else{
					String cate=categories.get(arg2).getCategoryID();
					new TaskThread(getApplicationContext(), cate, CATEGORY_TYPE_2, 
							String.valueOf(Rows), String.valueOf(Offset), TASK_TYPE_CATEGORY_ITEM, ITEM_CLEAR).start();
				}
			}
		});
		
	
	}
	/**
	 * Runs one database query and posts the result to mHandler. Its fields are set in a
	 * constructor and only read in run.
	 */
	class TaskThread extends Thread {

		String menuID = "";// 菜单目录
        Context context;
		int taskType;//任务类型，子目录or详细

		int categoryType; // 详细列表or 具体目录
		String limit, offset;
		int addType;// 5=追加到列表, 4=清除列表后重新设置

		/**
		 * Used only for the subcategory task; categoryType, limit, offset and addType keep their
		 * defaults of 0 and null.
		 */
		public TaskThread(Context context, String menuID,int taskType) {
			this.context=context;
			this.menuID = menuID;
			this.taskType=taskType;
		}
        
		public TaskThread(Context context, String menuID, int categoryType,
				String limit, String offset,int taskType,int addType) {
			this.context=context;
			this.menuID = menuID;
			this.categoryType = categoryType;
			this.limit = limit;
			this.offset = offset;
			this.taskType= taskType;
			this.addType=addType;
		}

		@Override
		public void run() {
			Message msg = new Message();
			ArrayList<Item> result = new ArrayList<Item>();
			if(taskType==TASK_TYPE_SUB_CATEGORY){
				msg.what = 0;
				ArrayList<Category> categorys = (ArrayList<Category>) AssetsDataBaseManager.getCategory(AssetsDataBaseManager.getDataBase(context),menuID);
				msg.obj = categorys;
				mHandler.sendMessage(msg);	
			}
			else if(taskType==TASK_TYPE_CATEGORY_ITEM){
                // If categoryType is neither 1 nor 2, the empty list created above is what gets
                // sent.
                if(categoryType==CATEGORY_TYPE_1){
                	result.clear();
    				result = (ArrayList<Item>) AssetsDataBaseManager.getCategoryItem(AssetsDataBaseManager.getDataBase(context),menuID, CATEGORY_TYPE_1, limit, offset);
                }
            	else if(categoryType==CATEGORY_TYPE_2){
                	result.clear();
    				result = (ArrayList<Item>) AssetsDataBaseManager.getCategoryItem(AssetsDataBaseManager.getDataBase(context),menuID, CATEGORY_TYPE_2, limit, offset);
               }
			
				msg.obj = result;
				// Message.what starts at 0 and stays 0 unless addType is 4 or 5.
				if(addType==ITEM_ADD){
					msg.what=ITEM_ADD;
				}
				else if(addType==ITEM_CLEAR){
					msg.what=ITEM_CLEAR;
				}
			   mHandler.sendMessage(msg);
			}	
		}
	}
	
	
	/**
	 * Created as a field while the activity is constructed, so it binds to the main looper and
	 * handleMessage runs on the UI thread.
	 */
	private android.os.Handler mHandler=new android.os.Handler(){
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
		Log.e("hand mesg", "msg.what"+msg.what);
		
		ArrayList<Item> temp_item=new ArrayList<Item>();
		switch(msg.what){
		case 0:
			categories=(ArrayList<Category>) msg.obj;
			mGridAdapter.setData(categories);
			break;
		case ITEM_CLEAR:
			// Old items are dropped before the new page is copied in. After a grid click, Offset
			// goes from 0 to 20, ready for the next load.
			items.clear();
			ArrayList<Item> temp_item0=(ArrayList<Item>) msg.obj;
			items.addAll(temp_item0);
			mCateAdapter.setData(items);
			Offset=Offset+Rows;
			fListView.stopRefresh();
			fListView.stopLoadMore();
			break;
		case ITEM_ADD:
			temp_item.clear();
			ArrayList<Item> temp_item1=(ArrayList<Item>) msg.obj;
			// The page is appended, and Offset moves on by Rows however many rows came back. Both
			// load indicators stop so another pull can start.
			items.addAll(temp_item1);
			mCateAdapter.notifyDataSetChanged();
			mCateAdapter.setData(items);
			Offset=Offset+Rows;
			fListView.stopRefresh();
			fListView.stopLoadMore();
			break;
			}
		}	
	};
	
	@Override
	public void onClick(View v) {
		// Both buttons open another screen and finish this one, so going back does not return
		// here.
		switch(v.getId()){
		case R.id.llBack:
			intent=new Intent(CategoryActivity.this,Home.class);
			startActivity(intent);
			finish();
			break;
		case R.id.ll_search:
			intent=new Intent(CategoryActivity.this,SearchActivity.class);
			startActivity(intent);
			finish();
			break;
		}
	}

}
