/*
 * Login form with user, password, server address, server name and a remember checkbox, plus a
 * drop-down of saved accounts. In normal mode, the login button first requests phone-state and
 * storage permissions and then calls the presenter's login. The temporary button opens
 * InputDeviceDataActivity with "KEY_TEMPORARY_LOGIN" set to true. When launched with
 * "ACCOUNTMANAGER_TO_LOGIN_FLAG" equal to "1", the form becomes an account editor: save and switch
 * buttons appear and the login controls are hidden. The presenter reports back through onLoadData,
 * initInput, toast, the progress methods, startMainActivity and finishActivity.
 */
package com.obbefen.pro3200.mvp.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.obbefen.compat.permissionutil.PermissionInterface;
import com.obbefen.pro3200.R;
import com.obbefen.pro3200.adapter.AccountsAdapter;
import com.obbefen.pro3200.bean.Account;
import com.obbefen.pro3200.mvp.presenter.LoginPresenter;
import com.obbefen.pro3200.mvp.view.LoginView;
import com.obbefen.pro3200.utils.UIUtils;

import java.util.List;

public class LoginActivity extends BaseActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener,AccountsAdapter.DelCallBack {

    private LayoutInflater mInflater;                   //获取LayoutInflater对象的系统级服务

    private CheckBox ckbRemember;                   //是否记住帐号
    private EditText edtUser,                       //用户名
            edtPassword,                               //密码
            edtServer,                                 //服务器
            edtServerName;                                 //服务器名字
    private Button mBT_login, mBT_TemporaryLogin;                      //登录
    private Button mBT_save;
    /**
     * mBT_save and mBT_switch are looked up only in editor mode and otherwise stay null.
     */
    private Button mBT_switch;
    private LinearLayout mLL_SaveSwitch;
    private FrameLayout mInputLayout;                  //父控件布局
    /**
     * Built on the first tap of the arrow button and reused afterwards.
     */
    private PopupWindow mSelectWindow;                         //自定义下拉列表
    private ListView mLV_AccountsList;                         //下拉列表视图
    /**
     * Null until the drop-down is first opened; onLoadData drops data that arrives before then.
     * This activity is passed only to this adapter as the delete callback, so onAccountDelete runs
     * only after the adapter exists.
     */
    private AccountsAdapter mLV_Adapter;                                  //下拉列表适配器
    private ImageButton mIBtn_ShowAccount;                      //下拉箭头按钮
    /**
     * Only the exact value "1" switches the screen into editor mode.
     */
    private String mAccountToLoginStr = "";

    private RelativeLayout mRL_HeaderLayout;

    @Override
    protected void _onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login, "", false, false);
        setHomeBtnVisibility(View.INVISIBLE);
        // Must run before the editor-mode block, which hides ckbRemember.
        initView();
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInputLayout = (FrameLayout) findViewById(R.id.layout_login_username_fl);
        mBT_login = (Button) findViewById(R.id.layout_login_login_btn);
        mBT_login.setOnClickListener(this);

        mBT_TemporaryLogin = (Button) findViewById(R.id.layout_login_temporary_btn);
        mBT_TemporaryLogin.setOnClickListener(this);

        mIBtn_ShowAccount = (ImageButton) findViewById(R.id.layout_login_show_account_btn);
        mIBtn_ShowAccount.setOnClickListener(this);

        mLL_SaveSwitch = (LinearLayout) findViewById(R.id.save_switch_account_ll);

        mAccountToLoginStr = getExtraString("ACCOUNTMANAGER_TO_LOGIN_FLAG");
        mRL_HeaderLayout = (RelativeLayout) findViewById(R.id.layout_header_layout);
        // Editor mode swaps the login buttons for save and switch, and hides the remember box and
        // drop-down arrow, since the editor's saved accounts always pass true for remember.
        if (mAccountToLoginStr.equals("1")) {

            mLL_SaveSwitch.setVisibility(View.VISIBLE);
            mBT_save = (Button) findViewById(R.id.save_account);
            mBT_save.setOnClickListener(this);

            mBT_switch = (Button) findViewById(R.id.switch_account);
            mBT_switch.setOnClickListener(this);
            mBT_login.setVisibility(View.INVISIBLE);
            mBT_TemporaryLogin.setVisibility(View.INVISIBLE);
            ckbRemember.setVisibility(View.GONE);
            mIBtn_ShowAccount.setVisibility(View.INVISIBLE);
            mRL_HeaderLayout.setVisibility(View.VISIBLE);

            setBackBtnVisibility(View.VISIBLE);
        }
    }

    /**
     * 实例化视图控件
     */
    private void initView() {
        edtUser = (EditText) findViewById(R.id.layout_login_username_et);
        edtPassword = (EditText) findViewById(R.id.layout_login_password_et);
        // Resets the typeface so the masked password field uses the same font as the other inputs.
        edtPassword.setTypeface(Typeface.DEFAULT);
        edtPassword.setTransformationMethod(new PasswordTransformationMethod());
        edtServer = (EditText) findViewById(R.id.layout_login_server_et);
        edtServerName = (EditText) findViewById(R.id.layout_login_name_et);

        ckbRemember = (CheckBox) findViewById(R.id.layout_login_save_cb);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected LoginPresenter _onCreatePresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_login_login_btn:
                // Login starts only after all three permissions are granted; on refusal nothing
                // happens and no message is shown.
                mPermissionHelper.requestPermissions(new PermissionInterface() {
                    @Override
                    public String[] getPermissions() {
                        return new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                        };
                    }

                    @Override
                    public void requestPermissionsSuccess() {
                        // Here the remember flag comes from the checkbox, whereas save and switch
                        // always pass true.
                        mPresenter.login(new Account(edtUser.getText().toString(), edtPassword.getText().toString(),edtServer.getText().toString(),edtServerName.getText().toString(),ckbRemember.isChecked()));
                    }

                    @Override
                    public void requestPermissionsFail() {
                    }

                    @Override
                    public int getPermissionsRequestCode() {
                        return 1000;
                    }
                });
                break;
            case R.id.layout_login_show_account_btn:
                if (null == mSelectWindow) {
                    View contentView = mInflater.inflate(R.layout.layout_account_list, null);
                    mLV_AccountsList = (ListView) contentView.findViewById(R.id.layout_account_list_listview);
                    mLV_Adapter = new AccountsAdapter((byte) 1,this);
                    mLV_AccountsList.setAdapter(mLV_Adapter);

                    // 创建下拉弹窗对象
                    mSelectWindow = new PopupWindow(contentView, mInputLayout.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT , true);
                    // 设置背景 使其产生空白点外会自动消失的效果
                    mSelectWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

                    mSelectWindow.setTouchable(true);

                    // 设置外部点击监听
                    mSelectWindow.setTouchInterceptor(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returning false leaves every touch to the popup's normal handling.
                            return false;
                        }
                    });

                    mLV_AccountsList.setOnItemClickListener(this);
                }
                // Shown before the accounts are requested, so the list is refilled through
                // onLoadData on every opening.
                mSelectWindow.showAsDropDown(mInputLayout, 0, 0);

                mPresenter.loadAccountsListView();
                break;
            case R.id.save_account:
                //保存帐号
                mPresenter.save(new Account(edtUser.getText().toString(), edtPassword.getText().toString(),edtServer.getText().toString(),edtServerName.getText().toString(),true));
                break;
            case R.id.switch_account:
                //切换帐号
                mPresenter.switchAccount(new Account(edtUser.getText().toString(), edtPassword.getText().toString(),edtServer.getText().toString(),edtServerName.getText().toString(),true));
                break;
            case R.id.layout_login_temporary_btn:
                Intent temporaryIntent = new Intent(this, InputDeviceDataActivity.class);
                temporaryIntent.putExtra("KEY_TEMPORARY_LOGIN",true);
                UIUtils.startActivity(mContext,temporaryIntent);
                // Login is finished so Back does not return to it from the next screen.
                finish();
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        //下拉列表回调
        mSelectWindow.dismiss();
        // Hands the row's tag stored under view_tag_key1, together with its position, to the
        // presenter.
        mPresenter.onItemClick(view.getTag(R.id.view_tag_key1),position);
    }

    @Override
    public void startMainActivity() {
        Intent intent = new Intent(this, InputDeviceDataActivity.class);
        intent.putExtra("KEY_TEMPORARY_LOGIN",false);
        UIUtils.startActivity(mContext,intent);
        // Called by the presenter after a successful login; the flag is false to mark a full login
        // rather than a temporary one.
        finish();
    }

    @Override
    public void toast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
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
    public void onLoadData(List<Account> data) {
        if (mLV_Adapter != null) {
            mLV_Adapter.loadData(data);
        }
    }

    @Override
    public void initInput(Account account) {
        // Fills every field from one stored account, including the remember state.
        ckbRemember.setChecked(account.isRemember());
        edtUser.setText(account.getUser());
        edtPassword.setText(account.getPassword());

        edtServer.setText(account.getAddress());
        edtServerName.setText(account.getServerName());
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onAccountDelete(Account account) {
        // The row is removed from the adapter first so the list updates at once, then the
        // presenter deletes the stored account.
        mLV_Adapter.delete(account);
        mPresenter.deleteAccount(account);
    }
}
