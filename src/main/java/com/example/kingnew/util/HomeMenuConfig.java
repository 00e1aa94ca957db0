/*
 * Holds app-wide mutable state in static fields and builds the home menu in a static initializer.
 * The menu is five groups, each an OneTubiao with a title, text key and drawable. Each group holds
 * TubiaoMes entries with a label, text key, drawable, hex color string, target Activity class and
 * numeric code. The list is filled once, when the class is first loaded, so any reader of
 * tubiaoList sees it complete.
 */
package com.example.kingnew.util;

import android.graphics.Bitmap;

import com.example.kingnew.R;
import com.example.kingnew.customer.CustomerAddActivity;
import com.example.kingnew.customer.CustomerListActivity;
import com.example.kingnew.goodsfrmloss.GoodsfrmlossListActivity;
import com.example.kingnew.goodsinorder.GoodsInListActivity;
import com.example.kingnew.goodsinorder.GoodsInorderActivity;
import com.example.kingnew.goodsinorderreturn.GoodsInOrderReturnListActivity;
import com.example.kingnew.goodsitem.GoodsitemAddActivity;
import com.example.kingnew.goodsitem.GoodsitemListActivity;
import com.example.kingnew.goodsoutorder.GoodsoutListActivity;
import com.example.kingnew.goodsoutorder.GoodsoutorderActivity;
import com.example.kingnew.goodsoutorderreturn.GoodsoutorderreturnListActivity;
import com.example.kingnew.goodsstocktake.GoodsAllStockActivity;
import com.example.kingnew.goodsstocktake.GoodsstocktakeListActivity;
import com.example.kingnew.model.OneTubiao;
import com.example.kingnew.model.TubiaoMes;
import com.example.kingnew.status.StatusActivity;
import com.example.kingnew.supplier.SupplierAddActivity;
import com.example.kingnew.supplier.SupplierListActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuConfig {
	/**
	 * Static and null until some caller assigns it; every user shares this one instance.
	 */
	public static JsonRpcClient apiClient;
    public static String downloadUrl;
    /**
     * Raw List holding OneTubiao groups in the order the initializer adds them, so readers must
     * cast each element.
     */
    public static List tubiaoList=new ArrayList();
    /**
     * Starts as an empty string rather than null, as do appVersion and appId, so callers can
     * use them before anything is assigned.
     */
    public static String storeName = "";
    /**
     * Like storeId through userId below, stays null until assigned, so readers must allow for
     * null.
     */
    public static Bitmap avatarBitmap;
    public static String storeId;
    public static String companyId;
    public static String groupId;
    public static String userId;
    /**
     * Both dimensions are 0 until assigned.
     */
    public static int screenWidth;
    public static int screenHeight;

    public  static String appVersion = "";
    public static String appId = "";
    /**
     * Starts true at class load and keeps its value only as long as the class stays loaded.
     */
    public static boolean isFirstLaunch = true;
	
	
	 static{
	    	// Each entry's code matches the digits in its drawable name, e.g. 1011 with s1011, and
	    	// the third digit gives the group: 101x sales, 102x purchasing, 103x stock, 104x
	    	// reports, 105x basic management.
	    	OneTubiao tubiao=new OneTubiao("销售","xiaoshou",R.drawable.xiaoshou);
	    	tubiao.addTwo(new TubiaoMes("销售开单","kaidan",R.drawable.s1011,"#48c6f5", GoodsoutorderActivity.class,1011));
	    	tubiao.addTwo(new TubiaoMes("销售明细","xiaoshouliushui",R.drawable.s1014,"#f6c942", GoodsoutListActivity.class,1014));
	    	tubiao.addTwo(new TubiaoMes("销售退货明细","xiaoshoutuihuoliushui",R.drawable.s1016,"#49df88", GoodsoutorderreturnListActivity.class,1016));
	    	// Groups are appended after their entries are added, so list order is sales,
	    	// purchasing, stock, reports, basic management.
	    	tubiaoList.add(tubiao);
	    	OneTubiao tubiao2=new OneTubiao("进货","jinhuo",R.drawable.jinhuo);
	    	tubiao2.addTwo(new TubiaoMes("进货开单","jinhuo",R.drawable.s1021,"#c376ea", GoodsInorderActivity.class,1021));
	    	tubiao2.addTwo(new TubiaoMes("进货明细","jinhuoliushui",R.drawable.s1024,"#f86f6f", GoodsInListActivity.class,1024));
	    	tubiao2.addTwo(new TubiaoMes("进货退货明细","caigoutuihuoliushui",R.drawable.s1026,"#49df88", GoodsInOrderReturnListActivity.class,1026));
	    	
	    	tubiaoList.add(tubiao2);
	    	OneTubiao tubiao3=new OneTubiao("库存","kucun",R.drawable.kucun);
	    	tubiao3.addTwo(new TubiaoMes("库存查询","chakucun",R.drawable.s1031,"#f6894c", GoodsAllStockActivity.class,1031));
	    	tubiao3.addTwo(new TubiaoMes("库存盘点明细","pandianliushui",R.drawable.s1035,"#49df88", GoodsstocktakeListActivity.class,1035));
	    	tubiao3.addTwo(new TubiaoMes("报损明细","baosunliushui",R.drawable.s1034,"#48c6f5", GoodsfrmlossListActivity.class,1034));
	    	tubiaoList.add(tubiao3);
	    	OneTubiao tubiao4=new OneTubiao("报表","baobiao",R.drawable.baobiao);
	    	tubiao4.addTwo(new TubiaoMes("经营概况","jingyinggaikuang",R.drawable.s1046,"#49df88", StatusActivity.class,1046));
	    	// The reports group has a single entry, the business overview screen.
	    	tubiaoList.add(tubiao4);
	    	OneTubiao tubiao5=new OneTubiao("基础管理","jichuguanli",R.drawable.jicnuguanli);
	    	tubiao5.addTwo(new TubiaoMes("新增客户","xinzengkehu",R.drawable.s1051,"#49df88", CustomerAddActivity.class,1051));
	    	tubiao5.addTwo(new TubiaoMes("客户管理","kehuguanli",R.drawable.s1054,"#49df88", CustomerListActivity.class,1054));
	    	tubiao5.addTwo(new TubiaoMes("新增供应商","xinzengshangjia",R.drawable.s1053,"#48c6f5", SupplierAddActivity.class,1053));
	    	tubiao5.addTwo(new TubiaoMes("供应商管理","shangjiaguanli",R.drawable.s1056,"#f86f6f", SupplierListActivity.class,1056));
	    	tubiao5.addTwo(new TubiaoMes("新增商品","xinzengshangpin",R.drawable.s1052,"#f86f6f", GoodsitemAddActivity.class,1052));
	    	tubiao5.addTwo(new TubiaoMes("商品管理","shangpinguanli",R.drawable.s1055,"#f6894c", GoodsitemListActivity.class,1055));
	    	// The basic management group holds six entries, the most of any group: add and manage
	    	// customers, suppliers and goods.
	    	tubiaoList.add(tubiao5);
	    }
}
