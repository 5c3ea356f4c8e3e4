/*
 * Shows a full-screen translucent dialog with purchase and cancel buttons. A click on either
 * button closes the dialog, then passes the clicked view to the caller's listener, which tells the
 * buttons apart by view id.
 */
package com.yj.smartscopef.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.yj.smartscopef.R;

public class PaidPurchaseDialog extends Dialog implements View.OnClickListener
{
	private View.OnClickListener m_clickListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
		// A fresh LayoutParams replaces the window's attributes, leaving only the 0.8 dim behind
		// the dialog.
		lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lpWindow.dimAmount = 0.8f;
		getWindow().setAttributes(lpWindow);
		setContentView(R.layout.dlg_paid_purchase);
		
		findViewById(R.id.ib_purchase).setOnClickListener(this);
		findViewById(R.id.ib_cancel).setOnClickListener(this);
	}
	
	public PaidPurchaseDialog(Context context, View.OnClickListener listener)
	{
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		m_clickListener = listener;
	}
	
	@Override
	public void onClick(View v)
	{
		// The default branch takes every id, so both buttons dismiss the dialog before the
		// listener runs.
		switch(v.getId())
		{
			default:
				dismiss();
				m_clickListener.onClick(v);
			break;
		}
	}
	
}
