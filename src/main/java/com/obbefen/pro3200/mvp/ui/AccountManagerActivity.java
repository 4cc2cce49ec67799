/*
 * Lists saved accounts and lets the user switch to one, delete one, or open the login screen from
 * the header button. The presenter loads accounts into datas and the adapter through onLoadData. A
 * tap asks for phone-state and storage permissions and then has the presenter switch to the tapped
 * account. A long press toggles the adapter's delete mode, and the adapter's delete callback opens
 * an inline confirm panel that keeps the pending account in its view tag. Confirming removes the
 * account from both the adapter and the presenter.
 */
package com.obbefen.pro3200.mvp.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obbefen.compat.permissionutil.PermissionInterface;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.AccountsAdapter;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.mvp.presenter.AccountManagerPresenter;
import com.obbefen.pro3200.mvp.view.AccountManagerView;
import com.obbefen.pro3200.utils.CommonUtils;
import com.obbefen.pro3200.utils.UIUtils;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class AccountManagerActivity extends BaseActivity<AccountManagerView, AccountManagerPresenter> implements AccountManagerView, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, AccountsAdapter.DelCallBack, DialogInterface.OnDismissListener {

    private ListView mLV_AccountList = null;
    private ImageView mIV_NoData = null;
    private TextView mTV_NoDataHint1 = null;
    private TextView mTV_NoDataHint2 = null;
    private GifImageView mGIV_Loading = null;
    /**
     * Inline confirm panel; its view_tag_key1 tag holds the account awaiting deletion, or null
     * when none is pending.
     */
    private LinearLayout mDialog_DelConfirm = null;
    private TextView mTV_DelAccountInfo = null;
    private Button mBtn_Cancel = null;
    private Button mBtn_Confirm = null;

    private AccountsAdapter mLV_Adapter = null;

    /**
     * Same list the adapter shows, and tap positions index into it, so onLoadData must set it
     * before any tap.
     */
    private List<Account> datas = null;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_manager, CommonUtils.getString(R.string.account_manager));
        mLV_AccountList = (ListView) findViewById(R.id.layout_account_manager_listview);
        // The shared empty view appears whenever the adapter has no rows; showNoDataView fills it
        // with hints in place of the loading GIF.
        mLV_AccountList.setEmptyView(findViewById(R.id.layout_empty_view_ll));
        mTV_NoDataHint1 = (TextView) findViewById(R.id.layout_empty_view_hint_tv);
        mTV_NoDataHint2 = (TextView) findViewById(R.id.layout_empty_view_hint_tv2);
        mIV_NoData = (ImageView) findViewById(R.id.layout_empty_view_hint_iv);
        mGIV_Loading = (GifImageView) findViewById(R.id.layout_empty_view_giv);
        mDialog_DelConfirm = (LinearLayout) findViewById(R.id.layout_account_manager_delconfirm_dialog);
        mTV_DelAccountInfo = (TextView) findViewById(R.id.layout_account_manager_delaccount_tv);
        mBtn_Cancel = (Button) findViewById(R.id.layout_account_manager_canceldel_btn);
        mBtn_Confirm = (Button) findViewById(R.id.layout_account_manager_confirmdel_btn);
        mLV_Adapter = new AccountsAdapter((byte) 2, this);
        mLV_AccountList.setAdapter(mLV_Adapter);
        mLV_AccountList.setOnItemClickListener(this);
        mLV_AccountList.setOnItemLongClickListener(this);
        // Both panel buttons and the header button set below share onClick, which tells them apart
        // by view id.
        mBtn_Cancel.setOnClickListener(this);
        mBtn_Confirm.setOnClickListener(this);
        setHomeBtnImage(R.drawable.add);
        setHomeBtnClickListener(this);
    }

    @Override
    protected AccountManagerPresenter _onCreatePresenter() {
        return new AccountManagerPresenter();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Any pending deletion is dropped before delete mode flips, so a stale account cannot be
        // confirmed later.
        mDialog_DelConfirm.setVisibility(View.GONE);
        mDialog_DelConfirm.setTag(R.id.view_tag_key1, null);
        mLV_Adapter.toogleDelete();
        // Returning true consumes the press, so no item click follows it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The switch runs only after all three permissions are granted; a refusal leaves the
        // current account as it is.
        mPermissionHelper.requestPermissions(new PermissionInterface() {
            @Override
            public String[] getPermissions() {
                return new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE};
            }

            @Override
            public void requestPermissionsSuccess() {
                // position is captured as final when the row is tapped and read when the grant
                // arrives.
                mPresenter.switchProgress(datas.get(position));
            }

            @Override
            public int getPermissionsRequestCode() {
                // Request code 1000 ties the permission result back to this request.
                return 1000;
            }

            @Override
            public void requestPermissionsFail() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_header_right_btn:
                Intent intent = new Intent(AccountManagerActivity.this, LoginActivity.class);
                // Flag "1" marks the login opened from the header button; startLoginActivity sends
                // "2" instead.
                intent.putExtra("ACCOUNTMANAGER_TO_LOGIN_FLAG", "1");
                UIUtils.startActivity(mContext, intent);
                break;
            case R.id.layout_account_manager_canceldel_btn:
                mDialog_DelConfirm.setVisibility(View.GONE);
                mDialog_DelConfirm.setTag(R.id.view_tag_key1, null);
                break;
            case R.id.layout_account_manager_confirmdel_btn:
                // This is the account stored by onAccountDelete; the adapter row is removed first,
                // then the presenter deletes the same account.
                Account account1 = (Account) mDialog_DelConfirm.getTag(R.id.view_tag_key1);
                mLV_Adapter.delete(account1);
                mPresenter.deleteAccount(account1);
                mDialog_DelConfirm.setVisibility(View.GONE);
                // Clearing the tag after hiding the panel keeps it from holding a deleted account.
                mDialog_DelConfirm.setTag(R.id.view_tag_key1, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccountDelete(Account account) {
        // Called by the adapter's delete control; the account's user name fills the prompt text.
        mTV_DelAccountInfo.setText(CommonUtils.getString(R.string.accoutmanager_ui_dialog_msg_text, account.getUser()));
        // Stored on the panel so the confirm button knows which account to delete.
        mDialog_DelConfirm.setTag(R.id.view_tag_key1, account);
        mDialog_DelConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoDataView() {
        mTV_NoDataHint1.setVisibility(View.VISIBLE);
        mTV_NoDataHint1.setText(CommonUtils.getString(R.string.account_manager_ui_empty_hint1));
        mTV_NoDataHint2.setVisibility(View.VISIBLE);
        mTV_NoDataHint2.setText(CommonUtils.getString(R.string.account_manager_ui_empty_hint2));
        mIV_NoData.setVisibility(View.VISIBLE);
        mIV_NoData.setImageResource(R.drawable.account_list_empty);
        mGIV_Loading.setVisibility(View.GONE);
    }

    @Override
    public void startLoginActivity() {
        Intent intent = new Intent(AccountManagerActivity.this, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);   //清除关闭 Login 上面的所有Activity
        intent.putExtra("ACCOUNTMANAGER_TO_LOGIN_FLAG", "2");
        UIUtils.finishActivity(mContext, intent);//关闭Account 页面
    }

    @Override
    public void onLoadData(List<Account> accounts) {
        datas = accounts;
        mLV_Adapter.loadData(accounts);
    }

    @Override
    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateAccountStatus() {
        mLV_Adapter.notifyDataSetChanged();
    }

    @Override
    public void showProgressDialog() {
        showLoadingDialog();
    }

    @Override
    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Clears both tags on the confirm button whenever a dialog using this listener closes.
        if (mBtn_Confirm != null) {
            mBtn_Confirm.setTag(R.id.view_tag_key1, null);
            mBtn_Confirm.setTag(R.id.view_tag_key2, null);
        }
    }
}
