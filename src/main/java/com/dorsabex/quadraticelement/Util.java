/*
 * Bridges the Cocos2d-x JavaScript layer and the Android side: JavaScript calls these static
 * methods, which read app and package info or forward to ChannelAction and ChannelModel. Results
 * go back to JavaScript as Platform.* calls through Cocos2dxJavascriptJavaBridge.evalString,
 * always posted to the GL thread. A payment goes from a JSON string to BillParams, through
 * ChannelAction.pay, then back through payCallback as JSON. Login goes to ChannelAction.login on
 * the UI thread, then through a Timer thread to loginCallback. All state is the static context,
 * which must hold the running Cocos2dxActivity before any method that uses it is called.
 */
package com.dorsabex.quadraticelement;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;

import com.dorsabex.ChannelModel;
import com.dorsabex.pay.BillParams;
import com.dorsabex.pay.PayCallBack;
import com.dorsabex.util.DorsabexCallBack;
import com.dorsabex.util.PackageUtil;
import com.dorsabex.util.Tools;
import com.dorsabex.util.XLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

//代理类和native层通信
public class Util {
/**
 * Shared by every method that needs an Android context. exitLogin, payCallback and loginCallback
 * cast it to Cocos2dxActivity, so it must be one.
 */
public static Activity context ;
public static String TAG = "Util";

	//调用平台检查更新接口
	public static void checkPlatformUpdate() {
		XLog.e("调用平台检查更新接口");
      ChannelModel.checkPlatformUpdate();
    }
	public static String getGameName() {
		// Reads the label from this app's own ApplicationInfo, looked up by its package name.
		final PackageManager packageManager = context.getPackageManager();
		ApplicationInfo ai = null;
		try {
			ai = packageManager.getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		return (String) packageManager.getApplicationLabel(ai);
	}
	
	public static int getVersionCode() {
		return PackageUtil.getVersionCode(context);
	}
	
	public static String getVersionName() {
		return PackageUtil.getVersionName(context);
	}
	public static int getWXCanShow() {
        // Passes through PackageUtil's int result for whether the package with that name is
        // installed. getQQCanShow works the same way.
        return PackageUtil.isApkInstalled(context, "com.tencent.mm");
    }
	public static void getRegInfo() {
		String versionName = PackageUtil.getVersionName(context);
		int versionCode = PackageUtil.getVersionCode(context);
    }
	
	public static int getQQCanShow() {
        return PackageUtil.isApkInstalled(context, "com.tencent.mobileqq");
    }  
	public static boolean  onQuit() {
        return ChannelAction.onQuit();
    }
	public static void  onUserAgreeAgreement() {
		// Gives the calling thread a Looper if it has none. Without one, creating a Handler on
		// this thread inside the channel code would throw a RuntimeException.
		if (Looper.myLooper() == null)  
			Looper.prepare();  
		ChannelAction.onUserAgreeAgreement();
    }
	public static void  sdkShare(String param, int mode, int errCode) {
	}
	public static String getWxAppId() {
        return PackageUtil.getAppMetadata(context, "wxAppId");
    }
	public static String getQqAppId() {
        // Drops the first two characters of the metadata value. A value shorter than two
        // characters throws StringIndexOutOfBoundsException.
        return PackageUtil.getAppMetadata(context, "qqAppId").substring(2);
    }
	public static String getQqSecret() {
        return PackageUtil.getAppMetadata(context, "qqAppSecret");
    }

	public static String getChannel() {
		String channel = ChannelAction.getChannel();
		XLog.e("安卓当前渠道号为:" + channel);
		return channel;
	}

	public static Object getPKGName() {
		return context.getPackageName();
	}
	
	//进入游戏后调用
	public static void enterGame(String gameInfo) {
		ChannelModel.enterGame(gameInfo);
	}
	
	public static void deeplinkJump(String value) {
		ChannelModel.deeplinkJump(value);
	}
	
	//登录游戏注销账号后返回登录界面
	public static void exitLogin() {
		((Cocos2dxActivity) context).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Runs on the GL thread because the JavaScript engine runs there.
				Cocos2dxJavascriptJavaBridge.evalString("Platform.exitLogin()");
			}
		});

	}
	
	public static void print_log(String log){
		XLog.e("[Javascript-Test-Print]=> " + log);
	}
	/**
	 * Reads price as an int and every other field as a string. Malformed JSON is only logged, so
	 * JavaScript then gets no payCallback at all.
	 */
	public static void pay(String billStr){
		XLog.e("主包购买：" + billStr);
		try {
			JSONObject json = new JSONObject(billStr);
			final BillParams billParams = new BillParams();
			System.out.println(json);
			billParams.orderId = Tools.getJsonString(json, "orderId");
			billParams.userId = Tools.getJsonString(json, "userId");
			billParams.price = Tools.getJsonInt(json, "price");
			billParams.itemId = Tools.getJsonString(json, "itemId");
			billParams.productDesc = Tools.getJsonString(json, "productDesc");
			billParams.productName = Tools.getJsonString(json, "productName");
			billParams.extraData = Tools.getJsonString(json, "extraData");
			billParams.paySign = Tools.getJsonString(json, "paySign");
			billParams.prepayId = Tools.getJsonString(json, "prepayId");
			billParams.nonceStr = Tools.getJsonString(json, "nonceStr");
			billParams.timeStamp = Tools.getJsonString(json, "timeStamp");
			XLog.e("订单信息："+billParams.orderId);
			System.out.println(billParams);
			ChannelAction.pay(billParams, new PayCallBack() {
				@Override
				public void onResult(int ret, BillParams params){
					XLog.e("当前支付结果:"+ret);
					// Whatever code the channel reports is forwarded unchanged as resultCode.
					payCallback(ret, params);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Echoes the bill fields except extraData, plus resultCode. For example, ret 0 with orderId
	 * "A1" evaluates Platform.payCallback({"orderId":"A1",…,"resultCode":0}). The JSON text is
	 * inlined as a JavaScript object literal.
	 */
	public static void payCallback(final int ret, final BillParams billParams){
		XLog.e("回调执行payCallback");
		try {
			JSONObject json = new JSONObject();
			json.put("orderId", billParams.orderId);
			json.put("userId", billParams.userId);
			json.put("price", billParams.price);
			json.put("itemId", billParams.itemId);
			json.put("productDesc", billParams.productDesc);
			json.put("productName", billParams.productName);
			json.put("paySign", billParams.paySign);
			json.put("prepayId", billParams.prepayId);
			json.put("nonceStr", billParams.nonceStr);
			json.put("timeStamp", billParams.timeStamp);
			json.put("resultCode", ret);

			// Built before posting, so the GL-thread runnable only captures a finished string.
			final String jsonParam = json.toString();
			((Cocos2dxActivity) context).runOnGLThread(new Runnable() {
				@Override
				public void run() {
					Cocos2dxJavascriptJavaBridge.evalString("Platform.payCallback(" + jsonParam + ")");
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public static void sdkAccountLogin(final String account) {
		// The channel login is started on the UI thread. account is passed through as the second
		// argument.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ChannelAction.login(new DorsabexCallBack() {
					@Override
					public void onResult(final int ret, final String data) {
						// The result comes back on a new Timer thread after 100 ms, which ends
						// after its one task. loginCallback then moves it to the GL thread.
						final Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							public void run() {
								timer.cancel();
								XLog.e("登录成功回调1");

								loginCallback(ret,data);
							}
						}, 100);

					}
				},account);
			}
		});
	}
	
	public static void loginCallback(final int ret, final String data){
		XLog.e("2登录回调:" + ret);
		((Cocos2dxActivity) context).runOnGLThread(new Runnable() {
			@Override
			public void run() {
				XLog.e("3登录回调:" + ret);
				// ret 0 calls Platform.loginSuccess and any other value calls Platform.loginFail.
				// data is inlined raw, so it must be valid JavaScript, such as JSON object text.
				Cocos2dxJavascriptJavaBridge.evalString((ret == 0 ? "Platform.loginSuccess(" : "Platform.loginFail(") + data + ")");
			}
		});
	}
	
	/**
	 * The switch has only a default branch, so every dispatched message is ignored.
	 */
	static Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            int what =  msg.what;
            switch (what) {
  
				default:
					break;
            }
        }
    }; 
    

	public static void exitGame(){
        XLog.e("安卓点击返回键");
		try {
			// The try only covers posting the runnable. Exceptions thrown inside run() are not
			// caught here.
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// If the channel's onQuit returns true, it has taken over the exit. Otherwise
					// the activity finishes and the process ends.
					if(!onQuit()){
					     context.finish();
					     System.exit(0);
					}
			    	}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void sdkUpdatePlayerInfo(String info){
        ChannelAction.updatePlayerInfo(info);
	}

	public static void sdkAccountSwitch(int type1,int type2,int type3) {
		return;
    }
	public static boolean getIsPrivilegeStart() {
		return ChannelModel.getIsPrivilegeStart();
	}
	public static int checkIsGrandPermission(String permission) {
			XLog.e("检查是否开启了权限"+permission);
		// Only this exact name is recognised. Any other permission name returns 0.
		if("WRITE_EXTERNAL_STORAGE".equals(permission)){
			int result = 0 ;
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	            result = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
	        }
			XLog.e("开启状态 "+result);
			// Returns 1 if granted, else 0. Below API 23, result stays 0, which equals
			// PERMISSION_GRANTED, so older devices always return 1.
			return result == PackageManager.PERMISSION_GRANTED ? 1 : 0;
		}else{
			XLog.e("未找到此权限");
			return 0;
		}
	}
	public static void  savePicture(String pictureInfo) {
		XLog.e("savePicture"+pictureInfo);
		try {
			JSONObject json = new JSONObject(pictureInfo);
			String filename = Tools.getJsonString(json, "fileName");
			String filepath = Tools.getJsonString(json, "filePath");
			// A missing or undecodable file gives a null bitmap, and the method returns without
			// saving anything.
			Bitmap bmp = BitmapFactory.decodeFile(filepath);
			if (bmp == null) {
				return;
			}
			// This is the same path that was decoded, so the PNG re-encode overwrites the source
			// file.
			File pictureFile = new File(filepath);
			// 将图片发送到SD中保存
	         FileOutputStream  fos = null;
	         try {
				    fos = new FileOutputStream(pictureFile);
					bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
					fos.flush();
                    fos.close();
	         } catch (FileNotFoundException e) {
	        	 e.printStackTrace();
	         }  catch (IOException e) {
	        	 e.printStackTrace();
	         }

			try {
				// Copies the image into the media store with fileName as its title and no
				// description. fileName is used nowhere else.
				MediaStore.Images.Media.insertImage(context.getContentResolver(),pictureFile.getAbsolutePath(), filename, null);
				XLog.e("getAbsolutePath"+pictureFile.getAbsolutePath());
				//广播发送更新相册
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pictureFile)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
