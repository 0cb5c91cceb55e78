/*
 * Keeps the data the host passes in through setData and setSideData, and builds the three panes
 * from it on the first initView call. MainView is created first because LeftView is built with it,
 * and the right pane gets the right-hand item list. Until initView has run, all three getters
 * return null.
 */
package com.galvovex.shandongdianli2.sideshow;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.galvovex.shandongdianli2.ReaderApplication;
import com.galvovex.shandongdianli2.firstissue.HomeRightView;
import com.galvovex.shandongdianli2.firstissue.HomeSideShowView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pane controller of the model-1 main screen: HomeSideShowView with MainView in the middle and
 * LeftView as the left menu. The fragments LeftView opens get it as a HomeSideShowView.
 */
public class SideShowView extends HomeSideShowView {

	private final Context context;
	private final FragmentManager fm;
	private ArrayList<HashMap<String, String>> itemsList;
	private ArrayList<HashMap<String, String>> rightItemsList;
	private ArrayList<HashMap<String, String>> itemsListServerBased;
	private ReaderApplication readApp;
	private int currentCounter;
	private String columnId;

	private MainView mainView;
	private LeftView leftView;
	private HomeRightView rightView;

	/** The context must be a SideShowActivity. */
	public SideShowView(Context context, FragmentManager fm) {
		super(context, fm);
		this.context = context;
		this.fm = fm;
	}

	/**
	 * Stores the lists and the application for initView. rightItemsList is also set by
	 * setSideData, and whichever call comes later wins.
	 */
	@Override
	public void setData(int columnIndex, ArrayList<HashMap<String, String>> itemsList,
			ArrayList<HashMap<String, String>> rightItemsList, ReaderApplication readApp) {
		super.setData(columnIndex, itemsList, rightItemsList, readApp);
		this.itemsList = itemsList;
		this.rightItemsList = rightItemsList;
		this.readApp = readApp;
	}

	/**
	 * This is the only source of currentCounter and columnId, which MainView receives.
	 */
	@Override
	public void setSideData(int currentCounter, ArrayList<HashMap<String, String>> serverBased,
			ArrayList<HashMap<String, String>> rightItemsList, ReaderApplication readApp,
			String columnId) {
		super.setSideData(currentCounter, serverBased, rightItemsList, readApp, columnId);
		this.currentCounter = currentCounter;
		this.itemsListServerBased = serverBased;
		this.rightItemsList = rightItemsList;
		this.readApp = readApp;
		this.columnId = columnId;
	}

	/** Builds the panes once; setData and setSideData must run first. */
	@Override
	public void initView() {
		// The null check turns later calls into no-ops, so data set after the first build never
		// reaches panes that already exist.
		if (mainView == null) {
			mainView = new MainView(context, this, itemsList, readApp, fm, currentCounter, columnId);
			leftView = new LeftView(context, this, mainView, fm, readApp);
			leftView.setDatas(itemsList, itemsListServerBased);
			rightView = new HomeRightView(context, "右", readApp);
			rightView.setData(rightItemsList);
		}
	}

	@Override
	public MainView getMainView() {
		return mainView;
	}

	public LeftView getSideLeftView() {
		return leftView;
	}

	@Override
	public HomeRightView getRightView() {
		return rightView;
	}
}
