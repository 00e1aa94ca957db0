/*
 * Picker activity with three cascading wheels: province, city and district. On first use it seeds
 * a local SQLite table from a CSV asset. loadCityData fills provinceNames, the index-to-id maps
 * and codeToName, restores the starting province from intent extras, then calls updateCityWheel,
 * which in turn calls updateDistrictWheel. Later wheel moves go through CitySelectWheelListener,
 * and the confirm listener reads the name and id fields that these methods keep current. A child's
 * region code is its parent's code followed by two digits, and the cascade relies on this.
 */
package com.example.kingnew.util;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.example.kingnew.R;
import com.example.kingnew.StatusBarActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kankan.wheel.widget.WheelView;

public class CitySelect extends StatusBarActivity
//必须要控制的项目,包括下拉框和保存区域名称的变量
{
    /**
     * Each array lines up with its wheel's positions, so index i on a wheel is entry i here.
     */
    protected String[] provinceNames, cityNames, districtNames;
    protected String provinceName, cityName;
    /**
     * These ids belong to the current selection at each level. An id of 0 means nothing is
     * selected, for example when a province has no cities.
     */
    protected int    provinceId,cityId,districtId;
    WheelView provinceWheel, cityWheel, districtWheel;
          /**
           * These maps take a wheel position to a regionid. Each rebuild overwrites entries index
           * by index and does not clear the map first.
           */
          protected Map provinceIds =new HashMap();
          protected Map cityIds =new HashMap();
          protected Map districtIds =new HashMap();
    protected String districtName = "";
    /**
     * Maps a regionid to its name for every row below level 4. The update methods use it to test
     * which two-digit child codes exist.
     */
    private Map codeToName = new HashMap();
    /**
     * Each flag lets the intent's city or district preselection apply once, so that later cascades
     * after the user moves a wheel start at the first item.
     */
    private  boolean  cityRestorePending=true,districtRestorePending=true;
    /**
     * One cancel listener is shared by the back button and the title bar.
     */
    private View.OnClickListener clickListener = new CitySelectCancelListener(this);

    protected void onCreate(Bundle savedInstanceState)
    //这段代码的功能：通过SQL数据库，检测total,而total里储存的是省市区的个数，
    {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_cityselect);

        provinceWheel = (WheelView) findViewById(R.id.id_province);
        cityWheel = (WheelView) findViewById(R.id.id_city);
        districtWheel = (WheelView) findViewById(R.id.id_district);

        // The data is loaded before the change listeners are attached, so the setCurrentItem calls
        // made while loading reach no listener.
        try {
            intent = getIntent();
            loadCityData();
            applyStatusBarStyle();
        }catch (IOException e) {
            // A failed asset read is only printed. The listeners are then never attached, because
            // that call comes after the failed load inside the same try block.
            e.printStackTrace();
        }

        final Button confirmedBtn = (Button) findViewById(R.id.btn_confirm);
        //设置确定按钮的点击事件
        confirmedBtn.setOnClickListener(new CitySelectConfirmListener(this));

        final Button cancelButton = (Button) findViewById(R.id.btn_back);
        cancelButton.setOnClickListener(clickListener);

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lltitle);
        linearLayout.setOnClickListener(clickListener);
    }
    /**
     * This field is set in onCreate before loadCityData and the update methods read its extras.
     */
    Intent intent;

    /**
     * Attaches the shared wheel listener to all three wheels. It must run after the data is
     * loaded; see the comment in onCreate.
     */
    private void applyStatusBarStyle() {
        //为滑轮添加改变侦听器
        provinceWheel.addChangingListener(wheelChangedListener);
        cityWheel.addChangingListener(wheelChangedListener);
        districtWheel.addChangingListener(wheelChangedListener);
    }

    /**
     * Any touch that reaches the activity, rather than a child view, closes the picker.
     */
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    //返回上一页面
    public void onBackPressed() {
        finish();
    }

    /**
     * Opens or creates the private kingnewTest database, reseeds wheelcity when its row count is
     * off, and builds the in-memory lookups. It closes the database before filling the wheels.
     */
    private void loadCityData() throws IOException {
        SQLiteDatabase sqldb = openOrCreateDatabase("kingnewTest", MODE_PRIVATE, null);
        //如果不存在则创建，如果存在则打开
        String string = "CREATE TABLE if not exists wheelcity ("
                + "regionid Integer,"
                + "higherid Integer,"
                + "cityname varchar(255),"
                + "lvl Integer,"
                + "thelast boolean"
                + ");";
        // The table is created if it is missing, so the count query below works on a fresh
        // install.
        sqldb.execSQL(string);
        //创建表格
        int total = 0;
        Cursor cursor = sqldb.rawQuery("select count(*) from wheelcity", null);


        //获取wheelcity表格中的记录数
        while (cursor.moveToNext()) {
            total = cursor.getInt(0);
        }

        // Any count other than 47495 clears the table and re-imports the whole CSV. A complete
        // table is reused on later launches, and a partial one is replaced.
        if (total != 47495) {
            sqldb.execSQL("delete from wheelcity");
            //如果记录数不对，则删除所有数据，再将下方的所有内容加载进去
            InputStream inputStream = getAssets().open("citydata.csv");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            //读取citydata.csv，即所有省市县区；第一行为表头，跳过
            String line = bufferedReader.readLine();
            // A single transaction commits the whole import at once instead of once per row.
            sqldb.beginTransaction();
            //开始将记录放入数据库
            while ((line = bufferedReader.readLine()) != null) {
                // CSV fields 0 to 4 map to regionid, higherid, cityname, lvl and thelast, and only
                // the name is quoted. For example, the row a,b,c,d,e becomes VALUES (a,b,'c',d,e).
                if (line.split(",").length == 0) continue;
                //将数据库所需内容加载到sqldb中（regionid，higherid，el.....)
                String sql = "INSERT INTO wheelcity (regionid,higherid,cityname,lvl,thelast) VALUES (" +
                        line.split(",")[0] + "," + line.split(",")[1] + ",'" + line.split(",")[2] + "'," + line.split(",")[3] + "," + line.split(",")[4] + ")";
                sqldb.execSQL(sql);
            }


            //插入记录结束，提交事务
            sqldb.setTransactionSuccessful();
            sqldb.endTransaction();

        }

        // The number of level-1 rows sets the size of provinceNames before it is filled.
        Cursor cursor1 = sqldb.rawQuery("select count(*) from wheelcity where lvl = 1", null);
        //下面这段代码的功能：1、计算出省的个数，定义为provinceNames[],2、给每一个省一个索引值
        int 省 = 0;
        while (cursor1.moveToNext()) {
            省 = cursor1.getInt(0);
        }
        provinceNames = new String[省];
        int index = 0;
        Cursor cursor2 = sqldb.rawQuery("select * from wheelcity where lvl = 1", null);
        while (cursor2.moveToNext()) {
            // Column 2 is cityname and column 0 is regionid, so provinceIds maps each wheel
            // position to that province's code.
            provinceNames[index] = cursor2.getString(2);
            provinceIds.put(index,cursor2.getInt(0));
            index ++;

        }
        //将所有等级小于4的放入HashMap
        Cursor cursor3 = sqldb.rawQuery("select * from wheelcity where lvl < 4", null);
        while (cursor3.moveToNext()) {
            codeToName.put(cursor3.getInt(0), cursor3.getString(2));
        }
        sqldb.close();
        cursor3.close();
        //初始化每个省所在的下拉框，即设置下拉选项和下拉选项及下拉选项默认值
        if (provinceNames.length > 0) {
        provinceWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this, provinceNames));

        // The province is restored only when the name extra is present and its id extra is
        // non-zero. indexOfString then finds the position by name.
        if(intent.hasExtra("CurrentProviceName")&&intent.getIntExtra("CurrentProviceNameId",0)!=0)
        {
            provinceName=intent.getStringExtra("CurrentProviceName");
            provinceId=intent.getIntExtra("CurrentProviceNameId",0);
            provinceWheel.setCurrentItem(ImageUtils.indexOfString(provinceNames,provinceName));
        }
         else
        {
            provinceName = provinceNames[0];
            // With no usable extras, the first province and its id become the default.
            provinceId=(int)provinceIds.get(0);
            provinceWheel.setCurrentItem(0);
        }}
        provinceWheel.setVisibleItems(7);
        cityWheel.setVisibleItems(7);
        districtWheel.setVisibleItems(7);
        // This call starts the cascade: the city wheel is rebuilt for the selected province, and
        // it then rebuilds the district wheel.
        updateCityWheel();
    }

    private kankan.wheel.widget.OnWheelChangedListener wheelChangedListener = new CitySelectWheelListener(this);

    /**
     * Builds the candidate city codes by appending the suffixes 01 to 98 to the selected
     * province's regionid, and keeps those found in codeToName in ascending code order. For
     * example, province id 44 gives the candidates 4401 to 4498. If provinceIds has no entry for
     * the position, the text starts with "null", and the contains check skips it before parseInt
     * is called.
     */
    final void updateCityWheel() {
        int updateList = provinceWheel.getCurrentItem();
        Map cityresult = new LinkedHashMap();
        for (int i = 1; i < 99; i++) {
            String temp;
            if (i < 10) {
                temp = provinceIds.get(updateList) + "0" + i;
            } else {
                temp = (provinceIds.get(updateList)) + "" + i;
            }
            if (!temp.contains("null") && codeToName.containsKey(Integer.parseInt(temp))) {
                cityresult.put(Integer.parseInt(temp), codeToName.get(Integer.parseInt(temp)));
            }
        }
         cityNames = new String[cityresult.size()];

        int index = 0;
        Iterator key2 = cityresult.keySet().iterator();
        while(key2.hasNext())
        {int key =(Integer) key2.next();
            cityNames[index] = (String) cityresult.get(key);
            cityIds.put(index,key);
            index ++;}
        // provinceName follows the wheel position, so it replaces any name restored from the
        // intent.
        provinceName=provinceNames[updateList];
        if (cityNames != null && cityNames.length != 0) {
            cityWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this, cityNames));
            cityWheel.setVisibleItems(7);
            // The city is restored only once. If the restored name contains "-", the wheel
            // position is left as it is and the flag stays true, so the restore is attempted again
            // on the next rebuild.
            if(intent.hasExtra("CurrentCityName")&&intent.getIntExtra("CurrentCityNameId",0)!=0&&cityRestorePending==true)
            {
                cityName=intent.getStringExtra("CurrentCityName");
                cityId=intent.getIntExtra("CurrentCityNameId",0);
                if(cityName.contains("-")==false)
                {
                    cityWheel.setCurrentItem(ImageUtils.indexOfString(cityNames,cityName));
                    cityRestorePending=false;
                }
            }
            else
            {  cityWheel.setCurrentItem(0);
                cityId=(int)cityIds.get(0);
                cityName=cityNames[0];
            }
            updateDistrictWheel();
        } else {
            // For a province with no cities, both lower wheels show a single blank row and their
            // ids are reset to 0.
            cityNames = new String[]{""};
            districtNames= new String[]{""};
            districtWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this, districtNames));
            districtName ="";
            cityWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this, cityNames));
            cityName="";
            cityId=0;
            districtId=0;
        }

    }

    /**
     * Works the same way one level down: the two-digit suffixes are appended to the selected
     * city's regionid. For example, city 4401 gives the candidates 440101 to 440198.
     */
    final void updateDistrictWheel() {
        int updateList = cityWheel.getCurrentItem();
        Map districtresult = new LinkedHashMap();
        for (int i = 1; i < 99; i++) {
            String temp;
            if (i < 10) {
                temp = cityIds.get(updateList) + "0" + i;
            } else {
                temp = (cityIds.get(updateList)) + "" + i;
            }
            if (!temp.contains("null") && codeToName.containsKey(Integer.parseInt(temp))) {
                districtresult.put(Integer.parseInt(temp), codeToName.get(Integer.parseInt(temp)));
            }
        }
        districtNames = new String[districtresult.size()];


        int index = 0;
        Iterator key2 = districtresult.keySet().iterator();
        while(key2.hasNext())
        {int key =(Integer) key2.next();
            districtNames[index] = (String) districtresult.get(key);
            districtIds.put(index,key);
            index ++;}
        // cityName is reset from the wheel position here, which overwrites any name that was taken
        // from the intent.
        cityName=cityNames[updateList];

        if (districtNames != null && districtNames.length != 0) {

            districtWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this, districtNames));

            districtWheel.setVisibleItems(7);
            // The district is restored once, and only if both district extras are usable. Clearing
            // the flag makes later rebuilds start at the first district.
            if(intent.hasExtra("CurrentDistrictName")&&intent.getIntExtra("CurrentDistrictId",0)!=0&&districtRestorePending==true)
            {
                districtName=intent.getStringExtra("CurrentDistrictName");
                districtId=intent.getIntExtra("CurrentDistrictId",0);
                districtWheel.setCurrentItem(ImageUtils.indexOfString(districtNames,districtName));
                districtRestorePending=false;
            }
            else
            {  districtWheel.setCurrentItem(0);
                districtName=districtNames[0];
                districtId=(int)districtIds.get(0);
            }
        } else {
            // A city with no districts gets one blank row, an empty name and id 0.
            districtNames = new String[]{""};
            districtName="";
            districtId=0;
            districtWheel.setViewAdapter(new kankan.wheel.widget.adapters.ArrayWheelAdapter<String>(this, districtNames));
        }

    }
}
