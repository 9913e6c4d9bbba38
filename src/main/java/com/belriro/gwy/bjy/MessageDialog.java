/*
 * Builds a bottom-anchored, cancelable dialog from the send-message layout once, at construction
 * time, and afterwards only shows or dismisses that same instance. The constructor stores the
 * context, expression list and callback before it calls createDialog, because inflating the view
 * and sizing the window both need the context.
 */
package com.belriro.gwy.bjy;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baijiayun.livecore.models.imodels.IExpressionModel;
import com.belriro.gwy.R;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.util.APPUtils;

import java.util.List;

/**
 * Bottom-anchored dialog built once in the constructor; showDialog and hideDialog act on that
 * same Dialog instance instead of creating a new one.
 */
public class MessageDialog {
    private List<IExpressionModel> iExpressionModelList;
    private Context context;
    private Dialog mDialog;
    private MyOnCallBackListener listener;
    public MessageDialog(Context context, List<IExpressionModel> list, MyOnCallBackListener listener) {
        this.iExpressionModelList = list;
        this.context = context;
        this.listener = listener;
        // createDialog runs last so that context is already assigned when it inflates the layout
        // and reads the screen width.
        createDialog();
    }

    public void createDialog(){
        mDialog = new Dialog(context, R.style.MyDialogStyle);
        mDialog.setCancelable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_send_message, null);
        mDialog.setContentView(view);
        Window mWindow = mDialog.getWindow();
        // The window's current attributes are edited and then written back with setAttributes;
        // changing the returned object alone does not move or resize the window.
        WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
        mLayoutParams.gravity = Gravity.BOTTOM;
        // The width is taken from APPUtils.getScreenWidth so the dialog spans the screen along the
        // bottom edge. Calling createDialog again replaces the held dialog with a new one.
        mLayoutParams.width = APPUtils.getScreenWidth(context);
        mWindow.setAttributes(mLayoutParams);
    }

    public void showDialog(){
        if(mDialog != null){
            mDialog.show();
        }
    }

    public void hideDialog(){
        if(mDialog != null){
            mDialog.dismiss();
        }
    }
}
