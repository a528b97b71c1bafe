/*
 * Edits the user's body and clothing data and sends it back to the server. Age, physique, height
 * and garment type are chosen from four CategoryWindow drop-downs built from string-array
 * resources. Weight and five measurements are typed in. Each measurement icon opens a guide page
 * whose URL is the shared measure URL with "{0}" replaced by a measurement index. On save, every
 * field is checked, copied into the PersonInfoBean from the intent (or a new one), and posted
 * under TAG_MODIFY_INFO. On success the updated bean is handed back to PersonDataActivity.
 */
package com.vallazo.chuanchuan.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vallazo.chuanchuan.bean.HtmlBean;
import com.vallazo.chuanchuan.bean.PersonInfoBean;
import com.vallazo.chuanchuan.bean.StringListBean;
import com.vallazo.chuanchuan.constant.URL;
import com.vallazo.chuanchuan.utils.DataContoler;
import com.vallazo.chuanchuan.utils.LogHelper;
import com.vallazo.chuanchuan.utils.ParamsTools;
import com.vallazo.chuanchuan.utils.StringUtil;
import com.vallazo.chuanchuan.utils.ToastHelper;
import com.vallazo.chuanchuan.view.CategoryWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName: ModifyPersonInfoActivity
 * @Description: 修改详细信息
 */
public class ModifyPersonInfoActivity extends BaseActivity implements CategoryWindow.OnCategorySelectedListener{

	@ViewInject(R.id.rl_age)
	private RelativeLayout rl_age;
	@ViewInject(R.id.rl_sc)
	private RelativeLayout rl_sc;
	@ViewInject(R.id.rl_hight)
	private RelativeLayout rl_hight;
	@ViewInject(R.id.rl_type)
	private RelativeLayout rl_type;

	@ViewInject(R.id.tv_cc_age)
	private TextView tv_age;
	@ViewInject(R.id.tv_cc_sc)
	private TextView tv_sc;
	@ViewInject(R.id.tv_cc_hight)
	private TextView tv_hight;
	@ViewInject(R.id.et_weight)
	private TextView et_weight;
	@ViewInject(R.id.tv_cc_type)
	private TextView tv_type;

	@ViewInject(R.id.iv_xw)
	private ImageView iv_xw;
	@ViewInject(R.id.iv_tw)
	private ImageView iv_tw;
	@ViewInject(R.id.iv_kc)
	private ImageView iv_kc;
	@ViewInject(R.id.iv_xc)
	private ImageView iv_xc;
	@ViewInject(R.id.iv_yw)
	private ImageView iv_yw;

	@ViewInject(R.id.et_xw)
	private EditText et_xw;
	@ViewInject(R.id.et_kc)
	private EditText et_kc;
	@ViewInject(R.id.et_xc)
	private EditText et_xc;
	@ViewInject(R.id.et_tw)
	private EditText et_tw;
	@ViewInject(R.id.et_yw)
	private EditText et_yw;

	@ViewInject(R.id.bt_modify_save)
	private Button bt_save;


	/**
	 * Raw strings read from the views at save time; the *_number fields hold the parsed
	 * measurements used for the range checks.
	 */
	private String age,sc,hight,weight,type,xw,tw,xc,kc,yw;
	private int xw_number,tw_number,kc_number,xc_number,yw_number;
	private PersonInfoBean infoBean;

	/**
	 * The four windows match the type codes 0–3 that onCategoryItemSelected uses to decide which
	 * TextView to fill.
	 */
	private CategoryWindow categoryWindow,categoryWindow1,categoryWindow2,categoryWindow3 ;// 分类列表

	/**
	 * def_url keeps the "{0}" placeholder and tn_url receives the substituted copy, so each guide
	 * link is rebuilt from the untouched template.
	 */
	private String tn_url = "";
	private String def_url = "";
	private HtmlBean htmlBean = new HtmlBean();
	// tag
	private String TAG_MODIFY_INFO = "TAG_MODIFY_INFO";
	/**
	 * Each index is substituted into the template; for example, hip gives turn_index 3, and
	 * "…?p={0}" becomes "…?p=3".
	 */
	private int turn_index = 0;//1:xw;2:yw;3:tw;4:kc;5:xc
	private List<String> lt = new ArrayList<String>();
	private List<StringListBean> ls  = new ArrayList<StringListBean>();
	private List<String> lt1 = new ArrayList<String>();
	private List<StringListBean> ls1  = new ArrayList<StringListBean>();
	private List<String> lt2 = new ArrayList<String>();
	private List<StringListBean> ls2  = new ArrayList<StringListBean>();
	private List<String> lt3 = new ArrayList<String>();
	private List<StringListBean> ls3  = new ArrayList<StringListBean>();

	@Override
	protected void initData() {
		super.initData();
		infoBean = (PersonInfoBean)getIntent().getSerializableExtra("Intent_Data_Packet");
	}
	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.modify_userinfo);
		ViewUtils.inject(this);

		tv_title.setText("修改用户详细信息");

		// The lists must be filled before the windows are built, because each window is
		// constructed with one of them.
		getls();

		categoryWindow = new CategoryWindow(ModifyPersonInfoActivity.this, ModifyPersonInfoActivity.this, ls, 0);
		categoryWindow1 = new CategoryWindow(ModifyPersonInfoActivity.this, ModifyPersonInfoActivity.this, ls1, 1);
		categoryWindow2 = new CategoryWindow(ModifyPersonInfoActivity.this, ModifyPersonInfoActivity.this, ls2, 2);
		categoryWindow3 = new CategoryWindow(ModifyPersonInfoActivity.this, ModifyPersonInfoActivity.this, ls3, 3);

		initToView(infoBean);

	}

	private void initToView(PersonInfoBean infoBean) {
		// With no bean passed in, the views keep their layout contents, and the save path creates
		// a fresh bean instead.
		if(infoBean!=null){
			tv_age.setText(String.valueOf(infoBean.getAge()));
			tv_sc.setText(String.valueOf(infoBean.getPhysique()));
			// Height is displayed with a "cm" suffix, which the save path strips before parsing.
			tv_hight.setText(String.valueOf(infoBean.getHeight())+"cm");
			tv_type.setText(String.valueOf(infoBean.getCtTypeName()));

			et_kc.setText(String.valueOf(infoBean.getPants()));
			et_tw.setText(String.valueOf(infoBean.getHip()));
			et_xc.setText(String.valueOf(infoBean.getSleeve()));
			et_xw.setText(String.valueOf(infoBean.getBust()));
			et_yw.setText(String.valueOf(infoBean.getWaist()));
			et_weight.setText(String.valueOf(infoBean.getWeight()));
		}
		//测量指导地址
		if(MainActivity.urlsBean!=null){
			def_url = MainActivity.urlsBean.getMeasure();
			if(!StringUtil.isNull(def_url)){
				LogHelper.d("---def_url-->"+def_url);
				// turn_index is still 0 at this point; turnH5 rebuilds tn_url with the real index
				// before each use.
				tn_url = def_url.replace("{0}",turn_index+"");
				LogHelper.d("----替换后的地址:"+tn_url);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		DataContoler.addAccess(ModifyPersonInfoActivity.this,"修改用户详细信息");
	}

	@Override
	protected void initListener() {
		super.initListener();
		btn_left.setOnClickListener(this);
		//保存
		bt_save.setOnClickListener(this);

		iv_xw.setOnClickListener(this);
		iv_tw.setOnClickListener(this);
		iv_kc.setOnClickListener(this);
		iv_xc.setOnClickListener(this);
		iv_yw.setOnClickListener(this);

		rl_age.setOnClickListener(this);
		rl_hight.setOnClickListener(this);
		rl_sc.setOnClickListener(this);
		rl_type.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//选择年龄
		case R.id.rl_age:
			categoryWindow.showAsDropDown(tv_age, 0, 0);
			break;
		case R.id.rl_sc:
			categoryWindow1.showAsDropDown(tv_sc, 0, 0);
			break;

		case R.id.rl_hight:
			categoryWindow2.showAsDropDown(tv_hight, 0, 0);
			break;
		case R.id.rl_type:
			categoryWindow3.showAsDropDown(tv_type, 0, 0);
			break;

			//测量指导-xw
		case R.id.iv_xw:

			// Each icon sets its own index and opens the guide only when a template URL was found.
			if(!StringUtil.isNull(def_url)){
				turn_index = 1;
				turnH5();
			}
			break;

			//yw
		case R.id.iv_yw:
			if(!StringUtil.isNull(def_url)){
				turn_index = 2;
				turnH5();
			}
			break;

			//tw
		case R.id.iv_tw:
			if(!StringUtil.isNull(def_url)){
				turn_index = 3;
				turnH5();
			}
			break;

			//kc
		case R.id.iv_kc:
			if(!StringUtil.isNull(def_url)){
				turn_index = 4;
				turnH5();
			}
			break;

			//xc
		case R.id.iv_xc:
			if(!StringUtil.isNull(def_url)){
				turn_index = 5;
				turnH5();
			}
			break;

		case R.id.bt_modify_save:

			// Keeps the bean non-null so the setters below and the result handed back always have
			// an object.
			if(infoBean==null){
				infoBean = new PersonInfoBean();
			}

			age = tv_age.getText().toString().trim();
			sc = tv_sc.getText().toString().trim();
			hight = tv_hight.getText().toString().trim();
			weight = et_weight.getText().toString().trim();
			type = tv_type.getText().toString().trim();
			xw = et_xw.getText().toString().trim();
			tw = et_tw.getText().toString().trim();
			xc = et_xc.getText().toString().trim();
			kc = et_kc.getText().toString().trim();
			yw = et_yw.getText().toString().trim();

			// Fields are checked in order from top to bottom on screen, and the first empty one
			// stops the save with its own toast.
			if(TextUtils.isEmpty(age)){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请选择年龄");
				return;
			}
			if(TextUtils.isEmpty(sc)){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请选择身材");
				return;
			}
			if(TextUtils.isEmpty(hight)){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请选择身高");
				return;
			}
			if(TextUtils.isEmpty(weight)){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请填写体重");
				return;
			}
			if(TextUtils.isEmpty(type)){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请选择衣型类型");
				return;
			}
			if(TextUtils.isEmpty(xw)){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请输入胸围");
				return;
			}
			if(TextUtils.isEmpty(yw)){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请输入腰围");
				return;
			}
			if(TextUtils.isEmpty(tw)){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请输入臀围");
				return;
			}
			if(TextUtils.isEmpty(xc)){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请输入袖长");
				return;
			}
			if(TextUtils.isEmpty(kc)){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请输入裤长");
				return;
			}

			xw_number = Integer.parseInt(xw);
			tw_number = Integer.parseInt(tw);
			kc_number = Integer.parseInt(kc);
			xc_number = Integer.parseInt(xc);
			yw_number = Integer.parseInt(yw);

			// Bounds are inclusive: a chest of 60 or 110 passes, while 59 or 111 is rejected.
			// Waist allows 50–100 and hip allows 70–110.
			if(xw_number<60||xw_number>110){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请输入60~110的胸围数值");
				return;
			}
			if(yw_number<50||yw_number>100){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请输入50~100的腰围数值");
				return;
			}
			if(tw_number<70||tw_number>110){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请输入70~110的臀围数值");
				return;
			}

			// Trouser and sleeve lengths have no upper bound, and 0 is accepted.
			if(kc_number<0){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请输入正数裤长数值");
				return;
			}
			if(xc_number<0){
				ToastHelper.show(ModifyPersonInfoActivity.this, "请输入正数袖长数值");
				return;
			}

			LogHelper.d("----age:"+age);
			// A parse failure here, such as non-numeric text in the age or weight view, shows a
			// toast and returns before any request is sent. The bean may keep the setters that ran
			// before the failure.
			try {
				infoBean.setAge(Integer.parseInt(age));
				infoBean.setPhysique(sc);
				// For example, "170cm" becomes "170" and then 170.
				infoBean.setHeight(Integer.parseInt(hight.replace("cm", "")));
				infoBean.setWeight(Integer.parseInt(weight));
				infoBean.setCtTypeName(type);
				infoBean.setBust(Integer.parseInt(xw));
				infoBean.setHip(Integer.parseInt(tw));
				infoBean.setSleeve(Integer.parseInt(xc));
				infoBean.setPants(Integer.parseInt(kc));
				infoBean.setWaist(Integer.parseInt(yw));

			} catch (Exception e) {
				e.printStackTrace();
				ToastHelper.show(ModifyPersonInfoActivity.this, "请输入正确的数值");
				return;
			}

			//请求修改
			requestMethod(ModifyPersonInfoActivity.this, URL.MODIFY_CCINFO(), ParamsTools.modifyCcinfo(infoBean), 2, TAG_MODIFY_INFO, "", "", null,null,true);

			break;
		case R.id.bt_left:
			// Going back by the title button passes no data, so PersonDataActivity receives null
			// rather than the edited bean.
			startToBackActivity(PersonDataActivity.class,null,40);
			break;
		default:
			break;
		}
	}

	@Override
	protected void successMethod(String msg, String resultTag, int code) {
		super.successMethod(msg, resultTag, code);
		if(resultTag.equals(TAG_MODIFY_INFO)){
			//修改成功
			ToastHelper.show(ModifyPersonInfoActivity.this, "修改穿衣数据成功");
			// The same destination and code (40) as the back button, but carrying the updated bean
			// so the caller can show the saved values.
			startToBackActivity(PersonDataActivity.class,infoBean,40);
		}
	}
	@Override
	protected void failShow(String msg, String resultTag, int code) {
		super.failShow(msg, resultTag, code);
		if(resultTag.equals(TAG_MODIFY_INFO)){
			ToastHelper.show(ModifyPersonInfoActivity.this, baseBean.getMsg());
		}
	}
	@Override
	protected void failMethod(HttpException exception, String resultTag) {
		super.failMethod(exception, resultTag);
		if(resultTag.equals(TAG_MODIFY_INFO)){
			ToastHelper.show(ModifyPersonInfoActivity.this, "修改穿衣数据失败");

		}
	}
	private void turnH5() {
		// Starts from def_url on every call, so switching measurements never substitutes into an
		// already replaced URL.
		tn_url = def_url.replace("{0}",turn_index+"");
		htmlBean.setTitle("");
		htmlBean.setUrl(tn_url);
		startToNextActivity(WebViewActivity.class, htmlBean);
	}
	private void getls() {

		// The four arrays are turned into StringListBean lists by DataContoler.getls, in the order
		// matching window types 0–3.
		lt = Arrays.asList(getResources().getStringArray(R.array.age_list));
		ls=DataContoler.getls(lt);
		lt1 = Arrays.asList(getResources().getStringArray(R.array.sc_list));
		ls1=DataContoler.getls(lt1);
		lt2 = Arrays.asList(getResources().getStringArray(R.array.hight_list));
		ls2=DataContoler.getls(lt2);
		lt3 = Arrays.asList(getResources().getStringArray(R.array.type_list));
		ls3=DataContoler.getls(lt3);

	}
	@Override
	public void onCategoryItemSelected(String name, int type) {
		// type is the value given to each window's constructor; height adds "cm" back so the
		// display matches what initToView shows.
		if(type==0){
			tv_age.setText(name);
			categoryWindow.dismiss();
		}else if(type==1){
			tv_sc.setText(name);
			categoryWindow1.dismiss();
		}else if(type==2){
			tv_hight.setText(name+"cm");
			categoryWindow2.dismiss();
		}else if(type==3){
			tv_type.setText(name);
			categoryWindow3.dismiss();
		}
	}

}
