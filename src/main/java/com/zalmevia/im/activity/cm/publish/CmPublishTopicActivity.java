/*
 * Composes a class topic from text, gallery images or a camera photo, and publishes it through
 * TopicManager. onCreate reads the class id and publish type, wires the helper listeners and the
 * image adapter, and for CAMERA starts a capture at once. onActivityResult then feeds results from
 * the member picker, photo picker, camera and image browser into the shared selectedUsers and
 * imagePaths lists. Changes to these lists go through refreshImageList or updateRightButton, which
 * enable the action bar's right button only while there is something to send. publish builds the
 * content from the same state, sets RESULT_OK and finishes.
 */
package com.zalmevia.im.activity.cm.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.activity.support.Dialogs.SimpleAlertDialog;
import com.zalmevia.im.io.app.StorageUnavailableException;
import com.zalmevia.im.io.cm.TopicManager;
import com.zalmevia.im.io.cm.message.Message2;
import com.zalmevia.im.io.contacts.ContactsRepository;
import com.zalmevia.im.io.contacts.model.ClassMember;
import com.zalmevia.im.util.IntentHelper;
import com.zalmevia.im.util.Pair;
import com.zalmevia.im.view.ActionBar;
import com.zalmevia.im.view.HorizontalListView;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * 发布话题
 * 
 */
public class CmPublishTopicActivity extends BaseActivity {
	public static enum PublishType {
		TEXT(0),
		IMAGE(1),
		CAMERA(2),
		;
		
		int code;
		PublishType(int code) { this.code = code; }
		public final int getCode() { return this.code; }
		
		/**
		 * Codes that match no constant fall back to TEXT.
		 */
		public static PublishType fromCode(int code) {
			for (PublishType p : values())
				if (p.code == code) return p;
			return TEXT;
		}
	}
	
	/**
	 * Holds the path of the photo being taken, from prepareCameraFile until the camera result on
	 * request code 2 arrives; it is null when storage was unavailable.
	 */
	final static class CameraPathHolder {
		String path = null; // 当前拍摄的相片路径
	}
	
	
	CameraPathHolder cameraHolder = new CameraPathHolder(); // 当前拍摄的相片路径
	
	ActionBar actionBar;
	TextView atClsUsrText;
	View atClsUsrButton;
	EditText contentEdit;
	
	/** 图片选择部分 */
	View extraFunctionView;
	HorizontalListView imageListView;
	
	/* 入参 */
	String clsId;
	PublishType publishType;
	
	/* 数据 */
	List<String> selectedUsers = new LinkedList<String>();
	List<String> imagePaths = new LinkedList<String>();
	
	
	// ======================================================================== //
	// 入口
	
	public static void start(Activity activity, String clsId, PublishType publishType) {
    	// onCreate reads these extras back under the same keys; the type travels as its numeric
    	// code.
    	Intent intent = new Intent(activity, CmPublishTopicActivity.class);
    	intent.putExtra("PARAM_CLS_ID", clsId);
    	intent.putExtra("PARAM_PUBLISH_TYPE", publishType.getCode());
    	activity.startActivityForResult(intent, 1000);
    }
	
	
	// ======================================================================== //
	// 数据操作
	
	/**
	 * 添加图片（最多9张）
	 */
    private void addImages(List<String> photos) {
    	if (photos != null) {
    		for (int i = 0; i < photos.size(); i++) {
    			if (imagePaths.size() < 9) imagePaths.add("file://" + photos.get(i));
    		}
    		
    		refreshImageList();
    	}
    }
    
    /**
     * 删除图片
     */
    private void removeImages(List<String> removedImages) {
    	if (removedImages != null && removedImages.size() != 0) {
    		for (String removedImg : removedImages) {
    			imagePaths.remove(removedImg);
    		}
        	
    		refreshImageList();
    	}
    }
	
	/**
	 * Notifies the adapter, lays out the horizontal list again and re-checks the send button, so
	 * it has to follow every change to imagePaths.
	 */
	private void refreshImageList() {
		((BaseAdapter)imageListView.getAdapter()).notifyDataSetChanged();
		imageListView.resetLayout();
		updateRightButton();
	}
	
	
	// ======================================================================== //
	// 实现方法
	
	final void publish() {
		Message2.Content content = null; 
		Message2.ContentType contentType = null;
		
		// IMAGE and CAMERA topics with no images left are sent as plain text; otherwise the text
		// and each path, parsed as a Uri, go into a RichContent.
		switch (publishType) {
		case TEXT:
			contentType = Message2.ContentType.TEXT;
			content = new Message2.TextContent(contentEdit.getText().toString());
			break;
		case IMAGE: case CAMERA:
			if (imagePaths.size() == 0) {
				contentType = Message2.ContentType.TEXT;
				content = new Message2.TextContent(contentEdit.getText().toString());
			}
			else {
				contentType = Message2.ContentType.IMAGE;
				List<Uri> images = new LinkedList<Uri>();
				for (String s : imagePaths) {
					images.add(Uri.parse(s));
				}
				content = new Message2.RichContent(contentEdit.getText().toString(), images);
			}
			break;
		}
		
		// The chosen members become the visibility restriction set; with no selection, an empty
		// set is passed.
		HashSet<String> visibleRestrictions = new HashSet<String>(selectedUsers);
		TopicManager.getInstance(this).publishTopic(clsId, Message2.Visibility.PUBLIC, new HashSet<String>(), visibleRestrictions, contentType, content);
		
		// The caller receives RESULT_OK on request code 1000, the code that start uses.
		setResult(RESULT_OK);
		finish();
	}
	
	final void updateRightButton() {
		boolean enabled = false;
		switch (publishType) {
		// A text topic needs non-empty text; an image or camera topic needs either text or at
		// least one image.
		case TEXT: if (contentEdit.getText().toString().length() > 0) enabled = true; break;
		case IMAGE: case CAMERA: if (contentEdit.getText().toString().length() > 0 || imagePaths.size() > 0) enabled = true; break;
		}
		
		if (enabled) {
			actionBar.setRightDisable(false);
		} else {
			actionBar.setRightDisable(true);
		}
	}
	
	final void prepareCameraFile() {
		try {
			// On success the returned path is kept for the request code 2 result; if storage is
			// missing the path is cleared, so a later camera result adds nothing.
			cameraHolder.path = IntentHelper.captureImage(this);
		}
		catch (StorageUnavailableException e) {
			cameraHolder.path = null;
			showToast("请插入Sd卡");
		}
	}
	
	
	// ======================================================================== //
	// 事件接口
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        // Member picker result. Only the first uid is looked up for the label: for example, three
        // uids show that member's name followed by 等3人. If the first member is not found, both the
        // label and selectedUsers stay unchanged.
        case 1000: {
            switch (resultCode) {
            case RESULT_OK: {
            	Pair<?, List<String>> result = CmPublishTopicSelectAtClsUsrActivity.parseResult(data);
            	if (result != null) {
            		List<String> uids = result.second;
            		if (clsId != null && uids != null && uids.size() != 0) {
            			ContactsRepository contactsRepository = ContactsRepository.getInstance(this);
            			ClassMember cm = contactsRepository.findClsUsr(clsId, uids.get(0), null);
            			if (cm != null) {
            				if (uids.size() == 1) atClsUsrText.setText(String.format("%s", cm.getName()));
            				else atClsUsrText.setText(String.format("%s等%d人", cm.getName(), uids.size()));
            				this.selectedUsers = uids;
	                		updateRightButton();
            			}
            		}
            	}
            }
            break;
            }
        }
        break;
        
        case 1: { // 选择照片
            switch (resultCode) {
            case RESULT_OK: {
            	// Photo picker paths go through addImages, so the nine-image cap applies.
            	addImages(data.getStringArrayListExtra("SELECTED_PHOTO_LIST"));
            }
            break;
            }
        }
        break;
        
        case 2: { // 拍摄相片
            switch (resultCode) {
            case RESULT_OK: {
            	if (cameraHolder.path != null) {
            		imagePaths.add("file://" + cameraHolder.path);
            		refreshImageList();
            	}
            }
            break;
            }
        }
        break;
        
        case 10001: { // 图片预览
            switch (resultCode) {
            case RESULT_OK: {
            	// parseRemovedImages returns null when nothing was removed, and removeImages then
            	// does nothing.
            	List<String> removedImages = CmPublishTopicImgBrowserActivity.parseRemovedImages(data);
            	removeImages(removedImages);
            }
            break;
            }
        }
        break;
        }
	}
	
	@Override
	public void onBackPressed() {
		// Uses the same emptiness rule as updateRightButton: anything typed or attached asks for
		// confirmation before it is discarded.
		boolean notEmpty = false;
		switch (publishType) {
		case TEXT:
			if (contentEdit.getText().toString().length() > 0) notEmpty = true;
			break;
		case IMAGE: case CAMERA:
			if (contentEdit.getText().toString().length() > 0 || imagePaths.size() > 0) notEmpty = true;
			break;
		}
		
		if (notEmpty) {
			SimpleAlertDialog.AlertDialogBuilder builder = new SimpleAlertDialog.AlertDialogBuilder(this);
	        builder.message = "确定放弃编辑的内容？";
	        builder.setPositiveButton("确认", new FinishActivityDialogClickListener(this))
	        	.setNegativeButton("取消", new DismissDialogClickListener(this))
	        	.create().show();
		}
		else {
			finish();
		}
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cm_publish_topic);
        
        Intent data = this.getIntent();
        // A missing type extra reads as code 0, so the topic is treated as TEXT.
        Pair<String, PublishType> arguments = new Pair<String, PublishType>(
        	data.getStringExtra("PARAM_CLS_ID"),
        	PublishType.fromCode(data.getIntExtra("PARAM_PUBLISH_TYPE", 0)));
        
        this.clsId = arguments.first;
        this.publishType = arguments.second;
        
        actionBar = (ActionBar)this.findViewById(R.id.ab_action_bar);
        
        atClsUsrText = (TextView)this.findViewById(R.id.tv_at_cls_usr_text);
        atClsUsrButton = (View)this.findViewById(R.id.ll_at_cls_usr_btn);
        contentEdit = (EditText)this.findViewById(R.id.et_content);
        
        extraFunctionView = this.findViewById(R.id.fl_extra_function);
        imageListView = (HorizontalListView)this.findViewById(R.id.hlv_img);
        
        actionBar.setOnClickListener(new PublishTopicActionBarListener(this));
        atClsUsrButton.setOnClickListener(new PublishTopicSelectAtClickListener(this));
        contentEdit.addTextChangedListener(new PublishTopicTextWatcher(this));
        
        imageListView.setAdapter(new PublishTopicImageAdapter(this));
        imageListView.setOnItemClickListener(new PublishTopicImageItemClickListener(this));
        
        // TEXT hides the image area entirely; CAMERA also launches the capture right away, so the
        // photo arrives through request code 2.
        switch (publishType) {
        case TEXT:
        	extraFunctionView.setVisibility(View.GONE);
        	break;
        case IMAGE:
        	extraFunctionView.setVisibility(View.VISIBLE);
        	imageListView.setVisibility(View.VISIBLE);
        	break;
        case CAMERA:
        	extraFunctionView.setVisibility(View.VISIBLE);
        	imageListView.setVisibility(View.VISIBLE);
        	prepareCameraFile();
        	break;
        }
	}
}
