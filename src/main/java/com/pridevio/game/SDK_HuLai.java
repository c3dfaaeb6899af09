/*
 * Connects the game's SDK_Interface calls to FastSdk. Login, logout, payment, role-data upload and
 * activity lifecycle events go to FastSdk, and results return through
 * QYMainActivity.mQYMainActivity.DoCallBack under a name such as "Login", "Pay" or "Error". Pay,
 * UploadUserData and the special log-point path wrap their JSON string in a Bundle message for a
 * Handler, so parsing and the FastSdk call run on the Handler's thread rather than the caller's.
 * Initialisation starts in onCreate and its result is kept in iniStatus. The login callback is
 * registered only once onInitSuccess fires.
 */
package com.pridevio.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.hoolai.open.fastaccess.channel.ExitCallback;
import com.hoolai.open.fastaccess.channel.FastSdk;
import com.hoolai.open.fastaccess.channel.InitCallback;
import com.hoolai.open.fastaccess.channel.PayCallback;
import com.hoolai.open.fastaccess.channel.PayParams;
import com.hoolai.open.fastaccess.channel.UserLoginResponse;
import com.hoolai.open.fastaccess.channel.callback.LoginCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SDK_HuLai implements SDK_Interface
{
	/**
	 * Message codes for the Handler; the what value picks the parser that receives the queued JSON
	 * string.
	 */
	private static final int HANDLER_PAY = 0x0001;
	private static final int HANDLER_UPLOADUSERINFO = 0x0002;
	
	private static final int HANDLER_UPLOADSPECLOGPOINT = 99;
	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * SDK_HuLai; every queued message is handled there, in the order it was sent.
	 */
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = null;
            switch (msg.what) {
                case HANDLER_PAY:
                    bundle = msg.getData();    
                    String jsonStr = bundle.getString("jsonStr");
                    PayHandler(jsonStr);
                    ToolActivity.Logger("Pay Handler："+jsonStr);
                    break;
                    
                case HANDLER_UPLOADUSERINFO:
                    bundle = msg.getData();    
                    jsonStr = bundle.getString("jsonStr");
                    UploadUserDataHandler(jsonStr);
                    ToolActivity.Logger("HANDLER UPLOADUSERINFO："+jsonStr);
                    break;
                    
                 case HANDLER_UPLOADSPECLOGPOINT:
                     bundle = msg.getData();    
                     jsonStr = bundle.getString("jsonStr");
                     UploadSpeciallLogPointHandler(jsonStr);
                     ToolActivity.Logger("HANDLER UPLOADSPECLOGPOINT："+jsonStr);
                     break;
                     
                default:
                    break;
            }
            super.handleMessage(msg);
        };
	};
    //0表示初始化，1表示成功，2表示失败；
    private int iniStatus = 0;
	@Override
    public void DoInit()
    {
        // Before either init callback fires there is nothing to report. onInitFail sends nothing
        // itself, so a failure reaches the game only through a later DoInit, e.g. status 2 reports
        // false with the text "2".
        if(iniStatus == 0)
            return;
        
        QYMainActivity.mQYMainActivity.DoCallBack("DoInit",iniStatus == 1,iniStatus+"");
    }
	
	@Override
    public void Login(String jsonStr)
    {
		// Runs on the UI thread and ignores jsonStr; the result comes back through the callback
		// registered in setLoginCallback.
		QYMainActivity.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FastSdk.login(QYMainActivity.mContext, null);
			}
		});

    }
    
	@Override
    public void Logout(String jsonStr)
    {
		// Runs on the UI thread and ignores jsonStr.
		QYMainActivity.mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run(){
				FastSdk.logout(QYMainActivity.mContext, null);
			}
		});

    }
	
	@Override
	public void Pay(String jsonStr) 
	{
		// Only queues the request, so Pay returns before any result; PayHandler parses the string
		// later on the Handler's thread.
		Message msg = Message.obtain();
        msg.what = HANDLER_PAY;
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        msg.setData(bundle);
        handler.sendMessage(msg);
	}
	
	private void PayHandler(String jsonStr) 
	{
		try {
			// Expects the keys ItemID, ItemName, Amount, Count and CustomParam. A missing key or a
			// non-numeric number throws, and the game then gets an "Error" callback instead of
			// "Pay". ItemID 1001 is passed on as the string "1001".
			JSONObject jsonParams = new JSONObject(jsonStr);

			PayParams payParams = new PayParams();
			payParams.setItemId(jsonParams.getInt("ItemID")+"");
			payParams.setItemName(jsonParams.getString("ItemName"));
			payParams.setAmount(jsonParams.getInt("Amount"));
			payParams.setCount(jsonParams.getInt("Count"));
			payParams.setCallbackInfo(jsonParams.getString("CustomParam"));
			// Both outcomes reach the game under the name "Pay"; only the success flag tells them
			// apart.
			FastSdk.pay(QYMainActivity.mActivity, payParams, new PayCallback(){
				@Override
				public void onFail(String reason) 
				{
					QYMainActivity.mQYMainActivity.DoCallBack("Pay",false,reason);
				}
	
				@Override
				public void onSuccess(String info) 
				{
					QYMainActivity.mQYMainActivity.DoCallBack("Pay",true,info);
				}
			});
		} 
		catch (Exception e) 
		{
		    ToolActivity.Logger(e.toString());
			QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
		}
	}
	
	@Override
	public String ExecCmd(String cmd, String jsonString) {
		// Only "UploadSpeciallLogPoint" is acted on; any other command is ignored, and every
		// command returns an empty string.
		switch(cmd)
		{

            case "UploadSpeciallLogPoint":
	    		UploadSpeciallLogPoint(jsonString);
	    		break;                    
		}
		
		return "";
	}


	//log 上传，比如需在特定的玩家操作或流程上传数据
	private void UploadSpeciallLogPoint(String jsonStr) 
	{
	    // Queued like Pay. onStart also calls this directly for its two start-up log points.
	    Message msg = Message.obtain();
	    msg.what = HANDLER_UPLOADSPECLOGPOINT;
	    Bundle bundle = new Bundle();
	    bundle.putString("jsonStr", jsonStr);
	    msg.setData(bundle);
	    handler.sendMessage(msg);		
	}
	
	private void UploadSpeciallLogPointHandler(String jsonStr) 
	{
	    try 
	    {
	        ToolActivity.Logger("UploadSpeciallLogPoint："+jsonStr);      
	        Map<String,String> params = new HashMap<String, String>();      
            JSONObject jsonObj = new JSONObject(jsonStr);

            // action, phylum and classfield are required and throw if absent. Every field below is
            // optional and is added only when present and non-empty.
            params.put("ACTION",jsonObj.getString("action"));
            params.put("PHYLUM",jsonObj.getString("phylum"));
            params.put("CLASSFIELD",jsonObj.getString("classfield"));
            if(jsonObj.has("ActorID"))
            {
	            String ROLE_ID=jsonObj.getString("ActorID");
	            if(ROLE_ID.length()>0)
	            {
	                params.put("ROLE_ID", ROLE_ID);
	            }
            }
            
            if(jsonObj.has("ActorName"))
            {
        		String ROLE_NAME=jsonObj.getString("ActorName");
        		if(ROLE_NAME.length()>0)
        		{
        			params.put("ROLE_NAME", ROLE_NAME);
        		}
            }
            
            if(jsonObj.has("ActorLevel"))
            {
        		String ROLE_LEVEL=jsonObj.getString("ActorLevel");
        		if(ROLE_LEVEL.length()>0)
        		{
        			params.put("ROLE_LEVEL", ROLE_LEVEL);
        		}
            }

            
            if(jsonObj.has("SID"))
            {
        		String SID=jsonObj.getString("SID");
        		if(SID.length()>0)
        		{
        			params.put("ZONE_ID", SID);
        		}
            }
            
            
            if(jsonObj.has("ServerName"))
            {
        		String ServerName=jsonObj.getString("ServerName");
        		if(ServerName.length()>0)
        		{
        			// The zone name is the server name with an "s" prefix, e.g. ServerName "12"
        			// becomes "s12".
        			params.put("ZONE_NAME", "s"+ServerName);
        		}
            }
            
            
            if(jsonObj.has("balance"))
            {
        		String BALANCE =jsonObj.getString("balance");
        		if(BALANCE.length()>0)
        		{
        			params.put("BALANCE", BALANCE);
        		}
            }
            
            if(jsonObj.has("vip"))
            {
        		String VIP =jsonObj.getString("vip");
        		if(VIP.length()>0)
        		{
        			params.put("VIP", VIP);
        		}
            }
            
            if(jsonObj.has("partyName"))
            {
        		String PARTY_NAME =jsonObj.getString("partyName");
        		if(PARTY_NAME.length()>0)
        		{
        			params.put("PARTY_NAME", PARTY_NAME);
        		}
            }
            
	        // Same setUserExtData call as UploadUserDataHandler, so a log point is sent as a
	        // user-data map whose ACTION comes from the caller rather than from an event id.
	        FastSdk.setUserExtData(QYMainActivity.mQYMainActivity, params);
	    } 
	    catch (Exception e) 
	    {
	        ToolActivity.Logger(e.toString());      
	        QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
	    }

	}
	
	
	@Override
	public void SetUserListener()
	{
	}
	@Override
	public String UploadUserData(String jsonStr) 
	{
		Message msg = Message.obtain();
        msg.what = HANDLER_UPLOADUSERINFO;
        Bundle bundle = new Bundle();
        bundle.putString("jsonStr", jsonStr);
        msg.setData(bundle);
        handler.sendMessage(msg);
        
		// Returns null at once; the upload happens later on the Handler's thread.
		return null;
	}
	public void UploadUserDataHandler(String jsonStr) 
	{
	    try 
	    {	    	
	        Map<String,String> params = new HashMap<String, String>();
	        
	        JSONObject jsonObj=new JSONObject(jsonStr);
	        // Maps the event id to an ACTION code: enterServer 1, levelUp 2, createRole 3. Any
	        // other id leaves ACTION out but still sends the rest of the map.
	        switch(jsonObj.getString("_id"))
	        {
	        	case "enterServer":
	            	params.put("ACTION", "1");
	            	break;
	        	case "levelUp":
	            	params.put("ACTION", "2");
	            	break;
	        	case "createRole":
	            	params.put("ACTION", "3");
	            	break;
	        }
	        // Unlike the log-point path, these fields are all required: ActorID must read as a
	        // long, ActorLevel and SID as ints, and a missing one throws into the "Error"
	        // callback.
	        params.put("ROLE_ID", jsonObj.getLong("ActorID")+"");
	        params.put("ROLE_NAME", jsonObj.getString("ActorName"));
	        params.put("ROLE_LEVEL", jsonObj.getInt("ActorLevel")+"");
	        params.put("ZONE_ID", jsonObj.getInt("SID")+"");
	        // ZONE_NAME is built from SID, not from a server name; SID 12 gives "s12".
	        params.put("ZONE_NAME", "s"+jsonObj.getInt("SID"));
	        params.put("BALANCE", jsonObj.getString("balance"));
	        params.put("VIP", jsonObj.getString("vip"));
	        
	        // partyName must be present, but it is sent only when non-empty.
	        String PARTY_NAME = jsonObj.getString("partyName");
	        if(PARTY_NAME.length()>0)
	        {
	            params.put("PARTY_NAME", PARTY_NAME);
	        }
	        FastSdk.setUserExtData(QYMainActivity.mQYMainActivity, params);
	    } 
	    catch (Exception e) 
	    {
	    	ToolActivity.Logger(e.toString());
	        QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
	    }
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		FastSdk.onActivityResult(QYMainActivity.mContext, requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		FastSdk.onBackPressed();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		FastSdk.onConfigurationChanged(QYMainActivity.mContext,newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	    // Stores the init outcome in iniStatus for DoInit. Only success reports at once and
	    // registers the login callback.
	    InitCallback callBack =new InitCallback() {
    		@Override
    		public void onInitFail(String reason) {
    			ToolActivity.Logger("onInitFail:"+reason);
    			iniStatus = 2;
    		}
    		@Override
    		public void onInitSuccess(String info) 
    		{
    			ToolActivity.Logger("onInitSuccess:"+info);
    			iniStatus = 1;
    			SDK_HuLai.this.setLoginCallback();
    			
    	        QYMainActivity.mQYMainActivity.DoCallBack("DoInit",iniStatus == 1,iniStatus+"");
    		}
    	};
    	
    	// Handing the activity to FastSdk here starts initialisation; the callbacks above arrive
    	// later.
    	FastSdk.onCreate(QYMainActivity.mActivity, callBack);
	}

	public void onDestroy() {
		FastSdk.onDestroy(QYMainActivity.mContext);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// The back key is handed to FastSdk.exit. The method returns false in every case, back
			// key included.
			FastSdk.exit(QYMainActivity.mContext, null,new ExitCallback(){

				@Override
				public void onCustomExit(final String exitInfo) {						
					// The custom exit path shows a dialog that cannot be cancelled by tapping
					// outside it. Confirming runs the same steps as onExitSuccess; the negative
					// button only closes the dialog.
					new AlertDialog.Builder(QYMainActivity.mContext)
					.setTitle("退出游戏？")
					.setNegativeButton("取消", null)
					.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							onExitSuccess(exitInfo);
						}
					}).setCancelable(false).show();

				}

				@Override
				public void onExitSuccess(String exitInfo) 
				{
					// Finishes the activity, brings the home screen forward, then kills this
					// process, so no code after it runs.
					QYMainActivity.mActivity.finish();
					Intent mainIntent = new Intent(Intent.ACTION_MAIN); 
					mainIntent.addCategory(Intent.CATEGORY_HOME); 
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					QYMainActivity.mActivity.startActivity(mainIntent); 
					//结束进程之间 
					android.os.Process.killProcess(android.os.Process.myPid()); 
				}
			});
		}
		return false;
	}

	public void onNewIntent(Intent intent) {
		FastSdk.onNewIntent(intent);
	}

	public void onPause() {
		FastSdk.onPause(QYMainActivity.mContext);
	}


	public void onRestart() {
		FastSdk.onRestart(QYMainActivity.mContext);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}
	public void onResume() {
		FastSdk.onResume(QYMainActivity.mContext);
	}

	public void onSaveInstanceState(Bundle outState) {
		FastSdk.onSaveInstanceState(outState);
	}

	/**
	 * Lets onStart send the two start-up log points once per instance, not on every return to the
	 * foreground.
	 */
	boolean hasLogInit = false;
	public void onStart() 
	{
		FastSdk.onStart(QYMainActivity.mContext);	
		
		if(hasLogInit == false)
		{
			hasLogInit = true;
			try
	        {
				// Both points go through the same Handler queue, so "game_init" is handled before
				// "game_init_result".
				JSONObject initLogPoint = new JSONObject();

				initLogPoint.put("action", "game_init");
				initLogPoint.put("phylum", "6");
				initLogPoint.put("classfield", "start");
				UploadSpeciallLogPoint(initLogPoint.toString());
				
				JSONObject initResultLogPoint = new JSONObject();

				initResultLogPoint.put("action", "game_init_result");
				initResultLogPoint.put("phylum", "7");
				initResultLogPoint.put("classfield", "ok");
				UploadSpeciallLogPoint(initResultLogPoint.toString());
	        }
	        catch (Exception e) 
	        {
	        	ToolActivity.Logger(e.toString());
	        }
		}
	}

	public void onStop() {
		FastSdk.onStop(QYMainActivity.mContext);
	}

	/**
	 * Called only from onInitSuccess, so no login result is delivered before init has succeeded.
	 */
	private void setLoginCallback() 
	{
		FastSdk.setLoginCallback(new LoginCallback() 
		{
			@Override
			public void onLoginFailed(String s) 
			{
				QYMainActivity.mQYMainActivity.DoCallBack("Login",false,s);
			}

			@Override
			public void onLoginSuccess(UserLoginResponse loginResponse) 
			{
				// Success is packed into JSON with productId, accessToken, uid, channel and
				// channelUid and sent as "LoginCallback". Failure is sent as "Login", and a JSON
				// error as "Error".
				Integer productId = FastSdk.getChannelInfo().getProductId();
				String accessToken = loginResponse.getAccessToken();
				Long uid = loginResponse.getUid();
				String channel = loginResponse.getChannel();
				String channelUid = loginResponse.getChannelUid();

				try 
				{
					JSONObject jsonParams = new JSONObject();
					jsonParams.put("productId", productId);
					jsonParams.put("accessToken", accessToken);
					jsonParams.put("uid", uid);
					jsonParams.put("channel", channel);
					jsonParams.put("channelUid", channelUid);
			
					QYMainActivity.mQYMainActivity.DoCallBack("LoginCallback",true,jsonParams.toString());

				} 
				catch (Exception e) 
				{
					ToolActivity.Logger(e.toString());
					QYMainActivity.mQYMainActivity.DoCallBack("Error",false,e.toString());
				}
			}

			@Override
			public void onLogout(Object... args) 
			{
				// Always reports success with an empty JSON object; args are not read.
				QYMainActivity.mQYMainActivity.DoCallBack("Logout",true,"{}");
			}
		});
	}
}
