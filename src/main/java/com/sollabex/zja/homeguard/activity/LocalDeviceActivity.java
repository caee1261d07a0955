/*
 * Device search screen. It starts with a logo, a description and a search button, then switches to
 * a list with pull-to-refresh. initViews wires the back text and the search button to one shared
 * listener and sets up the refresh header. showSearchState swaps the intro views for the list and
 * starts a DeviceSearchTask. The devices and adapter fields are not filled in this class.
 */
package com.sollabex.zja.homeguard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.adapter.SearchDeviceAdapter;
import com.sollabex.zja.homeguard.data.SearchDeviceInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class LocalDeviceActivity extends AppCompatActivity {
	@ViewInject(R.id.tv_back)
	private TextView backText;
	@ViewInject(R.id.tv_title)
	private TextView titleText;
	@ViewInject(R.id.lv_local_device)
	ListView deviceListView;
	public ArrayList<SearchDeviceInfo> devices;
	SearchDeviceAdapter adapter;
	@ViewInject(R.id.iv_logo)
	private ImageView logoImage;
	@ViewInject(R.id.tv_desc)
	private TextView descText;
	@ViewInject(R.id.btn_search)
	private Button searchButton;
	@ViewInject(R.id.ll_search)
	LinearLayout searchLayout;
	@ViewInject(R.id.lay_no_device)
	LinearLayout noDeviceLayout;
	@ViewInject(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
    /**
     * One listener serves both the back text and the search button.
     */
    View.OnClickListener clickListener = new DeviceClickListener(this);

	private void initViews() {
		titleText.setText(getString(R.string.search_device));
		backText.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		//刷新头部设置
		ClassicsHeader header = new ClassicsHeader(this);
		refreshLayout.setRefreshHeader(header);
		// Gives the classic refresh header the login_edit color.
		refreshLayout.getRefreshHeader().setPrimaryColors(getResources().getColor(R.color.login_edit));
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
	}

	/**
	 * Hides the logo, description and button and shows the list and the refresh layout. Each call
	 * starts a new search task.
	 */
	final void showSearchState(){
		searchLayout.setVisibility(View.VISIBLE);
		deviceListView.setVisibility(View.VISIBLE);
		logoImage.setVisibility(View.GONE);
		descText.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		refreshLayout.setVisibility(View.VISIBLE);
		new DeviceSearchTask(this).execute();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_device);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// Injects the annotated views, which must happen before initViews uses them.
		x.view().inject(this);
		initViews();
	}
}
