/*
 * Shows a full-screen photo browser whose pager is one of two cached fragments (BrowserFragment or
 * EncryptPhotoFragment), chosen and configured from the launching Intent in handleIntent, which
 * runs again on onNewIntent. A long press builds a per-photo action menu in showMenuForPhoto from
 * intent flags, per-photo extension keys, the related SpaceDo and remote menu config. Two
 * asynchronous checks, the space-admin query and QR decoding, can add entries after the menu is
 * built, and they open the dialog themselves if it was still empty. showMenuDialog routes each
 * choice to forwarding, saving, favoriting, printing, editing, text extraction or task creation.
 * Photos removed with the preview delete item collect in photoCache and are broadcast locally on
 * destroy, while a local receiver matches the task-creation result against the seed stored when
 * that page was opened.
 */
package com.alibaba.android.dingtalk.photoui.activitys;

import com.alibaba.android.ding.base.interfaces.DingConstants;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.ding.base.objects.DingAttachmentObject;
import com.alibaba.android.ding.base.objects.DingAttachmentType;
import com.alibaba.android.ding.base.objects.DingCreateInfo;
import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkbase.tools.DingtalkMenuAdapter;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cmailbase.mail.MailInterface;
import com.alibaba.dingtalk.cspacebase.favorite.FavoriteInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.dingtalk.runtimebase.web.WebViewInterface;
import com.alibaba.dingtalk.scanbase.QRCodeInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonSwitch;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.laiwang.photokit.browser.BaseBrowserFragment;
import com.alibaba.laiwang.photokit.browser.BrowserFragment;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoFragment;
import com.alibaba.laiwang.photokit.browser.EncryptPhotoObjectsFetcher;
import com.alibaba.laiwang.photokit.browser.PhotoObject;
import com.alibaba.laiwang.photokit.browser.PhotoObjectsFetcher;
import com.alibaba.laiwang.photokit.utils.ImageUtils;
import com.alibaba.mobileim.kit.photodeal.PhotoDealActivity;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Member;
import com.alibaba.wukong.im.Message;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ArtifactLocator;
import unnamed.CallbackProxy;
import unnamed.ChatConfig;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.FileIO;
import unnamed.ImmersiveHelper;
import unnamed.IntentExtras;
import unnamed.MainHandler2;
import unnamed.MenuItem2;
import unnamed.NumberParser;
import unnamed.PreferenceUtils2;
import unnamed.R;
import unnamed.TextHelper;
import unnamed.ToastUtils5;
import unnamed.ToolbarPlugin;
import unnamed.TraceLogger2;
import unnamed.UserProfileManager;
import unnamed.WaterMarkUtils;

/**
 * Also acts as the fragment's dismiss callback, and shouldDismiss decides whether the back key
 * goes to the fragment first.
 */
public class PicViewActivity extends BaseActivity implements BaseBrowserFragment.ShouldDismissCallback {
  /**
   * Value of the "from" extra that, together with the ding module's switch, enables the
   * send-to-task item (see isSendToTaskAvailable).
   */
  private static final String FROM_IM_CHAT = "from_im_chat";
  private boolean findInChat;
  private boolean finishOnViewButtonClick;
  private boolean isLoading = false;
  private boolean burnChat = false;
  /**
   * Per-position flags from the "mail_attach_urls" extra. A true entry marks the photo at that
   * position as a mail attachment and selects its name from mailAttachNames at the same position.
   */
  private boolean[] mailAttachUrls = null;
  /**
   * Recomputed on each long press in showMenuForPhoto and read later by the save-to-space and
   * space-forward click handlers, so those handlers see the value from the most recent menu build.
   */
  private boolean isMailAttachment = false;
  private String[] mailAttachNames = null;
  private boolean isEncryptFragment;
  private boolean isSpaceAdmin;
  private boolean checkSpaceAdmin;
  private boolean isCacheList;
  private boolean showRemove;
  private boolean showWaterMark;
  private long orgId;
  private String fileName;
  private ArrayList<SpaceDo> spaceDoList;
  /**
   * Follows every configuration change, while requestedOrientation is fixed at creation;
   * shouldDismiss compares the two. A requestedOrientation of -1 means no orientation has been
   * requested yet.
   */
  private int currentOrientation;
  private int requestedOrientation = -1;
  private String fromSource;
  private ImageView waterMarkView;
  //region fixed menu entrance
  private boolean saveToPhoneHidden;
  private boolean saveSpaceHidden;
  private boolean forwardHidden;
  private boolean allEntersHidden;
  //endregion

  //region receive create intent
  private BroadcastReceiver createResultReceiver;
  /**
   * Timestamp stored each time the task-creation page is opened. The result broadcast is
   * acknowledged with a toast only when its seed equals this value, so results from other pages
   * are ignored.
   */
  private long createSeed;
  //endregion

  //region create or cache fragment object
  private BaseBrowserFragment browserFragment;
  private BrowserFragment normalBrowserFragment;
  private EncryptPhotoFragment encryptBrowserFragment;
  /**
   * Photos removed with the preview delete item, keyed by photo id. SparseArray keeps its keys in
   * ascending order, and buildRemovedImagesJson depends on that order.
   */
  private SparseArray<PhotoObject> photoCache = new SparseArray<>();
  //endregion

  //region corpAdmin no save
  private boolean isSaveAllowed = true;
  //endregion

  private BaseBrowserFragment.ItemActionListener gridItemListener = new BaseBrowserFragment.ItemActionListener() {
    @Override
    public void onItemClick(View view, int position, PhotoObject photoObject) {
      ArtifactLocator.getStatistics().ctrlClicked("chat_image_view_grid_click");
      // Clicks come from either the list button or the save button; any other view id is ignored.
      int id = view.getId();
      if (id == R.id.iv_pic_list) {
        if (finishOnViewButtonClick) {
          PicViewActivity.this.onBackPressed();
        } else {
          // Copies all launching extras so the list page sees the same photo source and flags,
          // then overrides the find-in-chat flag with the value handleIntent read. A failure while
          // copying is logged, and the list page still opens with whatever was copied.
          Bundle bundle = new Bundle();
          try {
            if (PicViewActivity.this.getIntent() != null && PicViewActivity.this.getIntent().getExtras() != null) {
              bundle.putAll(PicViewActivity.this.getIntent().getExtras());
            }
          } catch (Throwable e) {
            TraceLogger2.logError("im", null, TextHelper.concat("error=", e.getMessage()));
          }
          bundle.putBoolean("intent_key_find_in_chat", findInChat);
          // Encrypted pages are backed by IM messages, so the current item is cast to Message and
          // the list opens from the fetcher. Plain pages use the serialized photo array and fall
          // back to the fetcher when the array extra is absent.
          if (isEncryptFragment) {
            EncryptPhotoObjectsFetcher fetcher = (EncryptPhotoObjectsFetcher) PicViewActivity.this.getIntent()
                    .getSerializableExtra("photoList_fetcher");
            Message message = (Message) browserFragment.getCurrentPhoto();
            PhotoUIInterface.getInterfaceImpl().nav2PicListPage(PicViewActivity.this, fetcher, message, bundle);
          } else {
            PhotoObject[] objects = (PhotoObject[]) PicViewActivity.this.getIntent().getSerializableExtra("photoList");
            PhotoObjectsFetcher fetcher = (PhotoObjectsFetcher) PicViewActivity.this.getIntent()
                    .getSerializableExtra("photoList_fetcher");
            if (objects != null) {
              PhotoUIInterface.getInterfaceImpl().nav2PicListPage(PicViewActivity.this, objects, photoObject, bundle);
            } else {
              PhotoUIInterface.getInterfaceImpl().nav2PicListPage(PicViewActivity.this, fetcher, photoObject, bundle);
            }
          }
        }
      } else if (id == R.id.iv_pic_save) {
        ArtifactLocator.getStatistics().ctrlClicked("chat_image_save_to_album");
        // The same call the save-to-phone menu item makes, applied to the clicked position.
        browserFragment.setPhotoFlag(position, true);
      }
    }

    @Override
    public void onPhotoLongClick(PhotoObject photoObject) {
      // Burn-after-reading chats get no action menu at all.
      if (!burnChat) {
        showMenuForPhoto(photoObject);
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // readIntentFlags must run before handleIntent, because setupFragment reads isSaveAllowed and
    // saveToPhoneHidden to set is_disable_save. updateWindowFlags runs after handleIntent because
    // it depends on burnChat, which handleIntent sets.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_gallery);
    readIntentFlags();
    setupWaterMark();
    handleIntent();
    updateWindowFlags();
    registerCreateResultReceiver(); //register custom broadcast
  }

  @Override
  public boolean isImmersiveEnabled() {
    return true;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // This runs after onCreate, by which time updateWindowFlags has already ORed in both
    // fullscreen bits. The XOR flips those bits, so in that case both are cleared along with
    // FLAG_FULLSCREEN. A bit that was not set would be set by the XOR instead.
    if (ImmersiveHelper.isImmersive(this)) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().getDecorView().setSystemUiVisibility(
          getWindow().getDecorView().getSystemUiVisibility() ^ View.SYSTEM_UI_FLAG_FULLSCREEN ^ View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
  }

  private void readIntentFlags() {
    //read intent parameters
    requestedOrientation = IntentExtras.getInt(getIntent(), "orientation", -1);
    if (getResources() != null && getResources().getConfiguration() != null) {
      currentOrientation = getResources().getConfiguration().orientation;
    }
    // With no "orientation" extra the current orientation becomes the requested one, so
    // shouldDismiss holds until the device rotates.
    if (requestedOrientation == -1) {
      requestedOrientation = currentOrientation;
    }

    // These four flags hide menu entries for every photo; showMenuForPhoto ORs them with the
    // matching per-photo extension keys.
    saveToPhoneHidden = IntentExtras.getBoolean(getIntent(), "save_to_phone_enter_hide", false);
    saveSpaceHidden = IntentExtras.getBoolean(getIntent(), "save_space_enter_hide", false);
    forwardHidden = IntentExtras.getBoolean(getIntent(), "forward_enter_hide", false);
    allEntersHidden = IntentExtras.getBoolean(getIntent(), "all_enters_hide", false);
    showWaterMark = IntentExtras.getBoolean(getIntent(), "show_water_mark", false);
    //corp admin hide save to phone
    final boolean isRealmMessage = IntentExtras.getBoolean(getIntent(), "is_belong_realm", false);
    // Saving is withdrawn only when all three conditions hold: the message belongs to a realm, the
    // viewer is a realm user, and ChatConfig disallows saving images.
    if (isRealmMessage && ContactInterface.getInterfaceImpl().isRealmUser() && !ChatConfig.getInstance().canSaveImage()) {
      isSaveAllowed = false;
    }
  }

  @SuppressLint("ClickableViewAccessibility")
  private void setupWaterMark() {
    // Picks the name in this order: the org-specific name when orgId is positive, then the profile
    // nick, then an empty string. The second label comes from getMobile and also defaults to
    // empty. The returned view is kept so onResume can show it again.
    if (showWaterMark) {
      String userName = null;
      if (orgId > 0) {
        userName = UserProfileManager.getInstance().getOrgUserName(orgId);
      }
      if (TextUtils.isEmpty(userName)) {
        final UserProfileExtensionObject userProfile = ContactInterface.getInterfaceImpl()
                .getCurrentUserProfileExtentionObject();
        if (userProfile != null) {
          userName = userProfile.nick;
        }
      }
      if (userName == null) {
        userName = "";
      }
      String employeeId = UserProfileManager.getInstance().getMobile();
      if (employeeId == null) {
        employeeId = "";
      }
      waterMarkView = WaterMarkUtils.attachWaterMark(this, waterMarkView, userName, employeeId);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Shows the watermark again whenever it is found hidden on resume.
    if (showWaterMark && waterMarkView != null && waterMarkView.getVisibility() != View.VISIBLE) {
      waterMarkView.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A null intent is ignored and the current one is kept. Otherwise the new intent replaces it,
    // and the fragment and window state are rebuilt from it. readIntentFlags does not run again,
    // so the orientation request and the four hidden-entry flags keep their first values.
    if (intent != null) {
      setIntent(intent);
      handleIntent();
      updateWindowFlags();
    }
  }

  private void handleIntent() {
    final Intent intent = getIntent();
    // With no intent there is nothing to show, so the activity closes.
    if (intent == null) {
      finish();
      return;
    }

    isEncryptFragment = intent.getBooleanExtra("is_encrypt_fragment", false);
    isCacheList = intent.getBooleanExtra("is_cache_list", false);
    orgId = intent.getLongExtra("org_id", 0);
    // SpaceDo entries arrive either parcelled in the intent or, for a cached list, from the space
    // module under cache_key. The list is indexed by the same position the menu uses.
    if (!isCacheList) {
      spaceDoList = intent.getParcelableArrayListExtra("dentry_list");
    } else {
      String cacheKey = intent.getStringExtra("cache_key");
      final SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
      spaceDoList = (ArrayList<SpaceDo>) spaceInterface.getSpaceDoCache(cacheKey);
    }

    // Only the first SpaceDo is checked, and only while saving is still allowed for a realm user
    // without image-save permission. A missing orgId is looked up from the spaceId and written
    // back into that SpaceDo. A non-numeric orgId makes Long.valueOf throw, which is caught and
    // leaves isSaveAllowed unchanged.
    if (isSaveAllowed && spaceDoList != null && spaceDoList.size() > 0 && ContactInterface.getInterfaceImpl().isRealmUser() && !ChatConfig.getInstance().canSaveImage()) {
      SpaceDo spaceDo = spaceDoList.get(0);
      try {
          if (TextUtils.isEmpty(spaceDo.orgId)) {
              //为spaceDo的orgId赋值
              long parseOrgId = SpaceInterface.getInterfaceImpl().getOrgIdBySpaceId(spaceDo.spaceId);
              spaceDo.orgId = String.valueOf(parseOrgId);
          }
          //增加判断，满足以下条件的禁止保存
          if (ContactInterface.getInterfaceImpl().isRealmOrg(Long.valueOf(spaceDo.orgId)) ||
                  TextUtils.equals(spaceDo.dentrySpaceType, "ding") ||
                  TextUtils.equals(spaceDo.dentrySpaceType, "calendar") ||
                  TextUtils.equals(spaceDo.dentrySpaceType, "operator")) {
              isSaveAllowed = false;
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
    }

    isSpaceAdmin = intent.getBooleanExtra("is_space_admin", false);
    checkSpaceAdmin = intent.getBooleanExtra("check_space_admin", false);
    mailAttachUrls = intent.getBooleanArrayExtra("mail_attach_urls");
    mailAttachNames = intent.getStringArrayExtra("mail_attach_names");

    burnChat = intent.getBooleanExtra("burnChat", false);

    fileName = intent.getStringExtra("file_name");

    findInChat = IntentExtras.getBoolean(intent, "intent_key_find_in_chat", false);
    finishOnViewButtonClick = IntentExtras.getBoolean(intent,
        "intent_key_finish_when_click_view_button", false);

    // fromSource gates the send-to-task item through isSendToTaskAvailable.
    fromSource = IntentExtras.getString(intent, "from");
    //current fragment
    setupFragment(intent);
    final FragmentManager fragmentManager = getSupportFragmentManager();
    showRemove = intent.getBooleanExtra("showRemove", false);

    // Listener, touch and pager settings are applied again on every intent because the fragment
    // instance may be reused. hide_list_button turns touch off and showOrigin turns paging on.
    browserFragment.setItemListener(gridItemListener);
    browserFragment.setTouchEnabled(!intent.getBooleanExtra("hide_list_button", false));
    browserFragment.setPagerEnabled(intent.getBooleanExtra("showOrigin", false));
    // A reused fragment is already attached, so it is added only once; adding an added fragment
    // again makes the transaction throw IllegalStateException.
    if (!browserFragment.isAdded()) {
      fragmentManager.beginTransaction().add(R.id.fragment_container, browserFragment).commit();
    }

    setupCoverView();
  }

  private void setupCoverView() {
    // A full-size View is laid over the activity content only when the configured avatar builder
    // exists and matches this activity as host. The builder then attaches its own content to that
    // view.
    if (IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.avatarBuilder != null) {
      final ToolbarPlugin.ToolbarContext host = new ToolbarPlugin.ToolbarContext() {
        @Override
        public Activity getActivity() {
          return PicViewActivity.this;
        }
      };
      if (IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.avatarBuilder.matches(host)) {
        final View coverView = new View(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverView.setLayoutParams(lp);
        //set the cover view
        ((ViewGroup)findViewById(R.id.ui_common_base_ui_activity_content)).addView(coverView);
        IMInterface.getInterfaceImpl().getConfigModel().pluginConfig.avatarBuilder.create(host).attachView(coverView);
      }
    }
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    //get the last height and width
    if (newConfig != null) {
      // Recorded before the layout listener is registered, so shouldDismiss sees the new
      // orientation at once.
      currentOrientation = newConfig.orientation;
    }
    if (getWindow() != null && getWindow().getDecorView() != null && getWindow().getDecorView().getViewTreeObserver() != null) {
      // Sizes are captured before the new layout pass, and the listener compares against them. It
      // is removed, and the current page reset, only when both height and width differ, as in
      // 1080x2160 becoming 2160x1080 on rotation. A layout that changes only one dimension leaves
      // the listener registered.
      final int lastHeight = getWindow().getDecorView().getHeight();
      final int lastWidth = getWindow().getDecorView().getWidth();
      getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          if (getWindow() != null && getWindow().getDecorView() != null && getWindow().getDecorView().getViewTreeObserver() != null) {
            if (getWindow().getDecorView().getHeight() != lastHeight && getWindow().getDecorView().getWidth() != lastWidth) {
              //tell the photo, that resize rotation configure change
              getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
              browserFragment.resetCurrentPage();
            }
          }
        }
      });
    }
    super.onConfigurationChanged(newConfig);
  }

  private void showMenuForPhoto(final PhotoObject photo) {
    // A null photo gets no menu.
    if (photo == null) {
      return;
    }

    // Effective hidden flags: an entry is hidden when the intent hides it or when the photo's
    // extension merely contains the key, whatever its value.
    boolean currentSaveToPhone = saveToPhoneHidden;
    boolean currentSaveToSpace = saveSpaceHidden;
    boolean currentForward = forwardHidden;
    boolean currentAll = allEntersHidden;
    if (photo.extension != null) {
      currentSaveToPhone |= photo.extension.containsKey("save_to_phone_enter_hide");
      currentSaveToSpace |= photo.extension.containsKey("save_space_enter_hide");
      currentForward |= photo.extension.containsKey("forward_enter_hide");
      currentAll |= photo.extension.containsKey("all_enters_hide");
    }
    if (currentAll) { // all menu entrance hidden
      return;
    }
    // The value from getPhotoCount is used as the position throughout this menu: for spaceDoList,
    // the mail arrays, getPhotoUrl, setPhotoFlag and savePhoto.
    final int index = browserFragment.getPhotoCount();
    //adapter for menu item
    final DingtalkMenuAdapter menuAdapter = new DingtalkMenuAdapter(this);
    String authHeader = null;
    SpaceDo spaceDo = null;

    //region check encrypt image
    Object currentRefer = browserFragment.getCurrentPhoto();
    // Encrypted images come as IM messages, and the IM module supplies their SpaceDo. Without a
    // SpaceDo this branch adds nothing, and only the common items after it are offered.
    if (currentRefer != null
            && currentRefer instanceof Message
            && IMInterface.getInterfaceImpl().isEncryptImage((Message)currentRefer)) {
      Message message = (Message)currentRefer;
      spaceDo = IMInterface.getInterfaceImpl().getSpaceDo(message);
      if (spaceDo != null) {
        if (isSendToTaskAvailable()) {
          addSendTaskItem(menuAdapter);
        }
        if (!currentSaveToPhone && isSaveAllowed) {
          addSaveToPhoneItem(menuAdapter);
          addEditItem(menuAdapter);
        }
        //check the qrcode
        checkQrCodeInBitmap(photo, menuAdapter, spaceDo, index, authHeader);
        // Forwarding as a space file needs both fileId and spaceId to be present.
        if (!isSpaceDoIncomplete(spaceDo) && !currentForward) {
          addSpaceForwardItem(menuAdapter);
        }
        //check the current space type is save to space
        final SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
        // Save-to-space is offered only when the file's space type equals 6, a space entrance
        // exists, and the entry is not hidden.
        if (spaceDo != null && spaceInterface.getSpaceType(spaceDo.spaceId) == 6
                && spaceInterface.hasSpaceEntrance() && !currentSaveToSpace) {
          addSaveToSpaceItem(menuAdapter);
        }

        // When admin checking is requested, rename, move and delete are added only after
        // checkSpaceAdmin reports true. The listener is created through the EVENTBUTLER artifact
        // with this activity, checks isDestroyed, and touches the adapter only on the UI thread.
        // Errors and progress add nothing.
        if(checkSpaceAdmin && spaceDo != null){
          final SpaceDo finalSpaceDo = spaceDo;
          final String finalAuthHeader = authHeader;
          final DataListener2<Boolean> dataListener = (DataListener2<Boolean>)((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<Boolean>() {
            @Override
            public void onDataReceived(Boolean aBoolean) {
              onAdminChecked(aBoolean);
            }
            @Override
            public void onProgress(Object aBoolean, int progress) {
            }
            @Override
            public void onException(final String errorCode, final String reason) {

            }

            private void onAdminChecked(final Boolean isAdmin) {
              if (!isDestroyed()) {
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    if (isAdmin != null && isAdmin) {
                      addEditMenusAndShow(photo, finalSpaceDo, index, finalAuthHeader, menuAdapter);
                    }
                  }
                });
              }
            }
          }, DataListener2.class, this);
          SpaceInterface.getInterfaceImpl().checkSpaceAdmin(this, spaceDo.spaceId, dataListener);
        }
      }
    } else {
      //endregion
      if (spaceDo == null) {
        if (spaceDoList != null && spaceDoList.size() > index) {
          spaceDo = spaceDoList.get(index);
        } else {
          spaceDo = null;
        }
      }

      // Preview-with-remove mode offers only delete, save and edit, and send-to-task, leaving out
      // forwarding, favorite and every space item.
      if (showRemove) {
        addDeleteItem(menuAdapter);
        if (!currentSaveToPhone && isSaveAllowed) {
          addSaveToPhoneItem(menuAdapter);
          addEditItem(menuAdapter);
        }
        if (isSendToTaskAvailable()) {
          addSendTaskItem(menuAdapter);
        }
      } else {
        isMailAttachment = false;

        boolean isFavorite = false;

        // Message forwarding needs a positive photo id and applies only when no SpaceDo list came
        // with the intent.
        if (photo.id > 0 && (spaceDoList == null || spaceDoList.size() == 0) && !isMailAttachment && !currentForward) {
          addForwardItem(menuAdapter);
        }
        if (isSendToTaskAvailable() && (photo.extension == null || !photo.extension.containsKey("send_as_task_hide"))) {
          addSendTaskItem(menuAdapter);
        }

        //region check favorite key
        boolean disableFavorite = false;
        if (photo.extension != null && photo.extension.containsKey("favorite_enter_hide")) {
          disableFavorite = true;
        }

        //add for collection
        if ((spaceDo == null || !spaceDo.isEncrypt() && !isSpaceDoIncomplete(spaceDo))
                && (photo.id > 0 || (spaceDoList != null && spaceDoList.size() > 0)) && !disableFavorite) {
          isFavorite = addFavoriteItem(menuAdapter);
        }
        //endregion

        if (photo.originUrlHeader != null && photo.originUrlHeader.containsKey("Cookie")) {
          authHeader = photo.originUrlHeader.get("Cookie");
        }

        // The shared adapter may already have items from the QR or admin callbacks of an earlier
        // press only if it were reused; a new adapter is made per press, so these adds land in
        // call order.
        if (!currentSaveToPhone && isSaveAllowed) {
          addSaveToPhoneItem(menuAdapter);
          addEditItem(menuAdapter);
        }

        //region check qrcode
        checkQrCodeInBitmap(photo, menuAdapter, spaceDo, index, authHeader);
        //endregion

        if (spaceDoList != null && spaceDoList.size() > index && spaceDoList.get(index) != null) {

          // This block runs only when spaceDoList has a non-null entry at the menu position, which
          // is the spaceDo chosen above. The else branch handles photos without such an entry.
          if (!isSpaceDoIncomplete(spaceDo) && !currentForward) {
            addSpaceForwardItem(menuAdapter);
          }
          //region add send to email view
          if ((photo.extension == null || !photo.extension.containsKey("send_as_email_hide")) &&
                  spaceDo != null && !spaceDo.isEncrypt() && !isSpaceDoIncomplete(spaceDo)) {
            addForwardEmailItem(menuAdapter);
          }
          //endregion
          final SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
          // Same save-to-space rule as the encrypted branch: space type 6, an existing entrance,
          // and the entry not hidden.
          if (spaceDo != null && spaceInterface.getSpaceType(spaceDo.spaceId) == 6
                  && spaceInterface.hasSpaceEntrance() && !currentSaveToSpace) {
            addSaveToSpaceItem(menuAdapter);
          }

          //region has permission to move delete or rename
          final boolean isCurrentUserSpaceCreator = DingtalkBase.getInstance().getDDContext().getCurrentUid() == photo.uid;
          //the source is from ding app, not display rename and move
          boolean isOtherSource = false;
          // Files transferred from the listed sources "ding", "app" or "picturepre" never get
          // rename, move or delete here.
          if (photo.extension != null && photo.extension.containsKey("space_transfer_src")
                  && ("ding".equals(photo.extension.get("space_transfer_src"))
                  || "app".equals(photo.extension.get("space_transfer_src"))
                  || "picturepre".equals(photo.extension.get("space_transfer_src")))) {
            isOtherSource = true;
          }
          // With the group-space optimisation switch on, only the creator (current uid equal to
          // photo.uid) may edit, only outside space type 6, and the remote admin check below is
          // skipped. With the switch off, the isSpaceAdmin extra also grants editing.
          boolean isGroupSpaceOptimizeFeatureEnable = ConfigInterface.getInstance().getBoolean(ConfigKey.LEMON_CONFIG_GROUP_SPACE_OPTIMIZE, false);
          boolean displayEditorMenu ;
          if (isGroupSpaceOptimizeFeatureEnable && spaceDo != null) {
            displayEditorMenu = isCurrentUserSpaceCreator && spaceInterface.getSpaceType(spaceDo.spaceId) != 6;
          } else {
            displayEditorMenu = isSpaceAdmin || (isCurrentUserSpaceCreator && spaceInterface.getSpaceType(spaceDo.spaceId) != 6);
          }
          //endregion

          if (!isOtherSource && spaceDo != null && !spaceDo.isEncrypt() && displayEditorMenu) {
            // Edit items need a source outside the excluded list, an unencrypted SpaceDo, and
            // displayEditorMenu.
            addSpaceRenameItem(menuAdapter);
            addSpaceMoveItem(menuAdapter);
            addSpaceDeleteItem(menuAdapter);
          } else if (checkSpaceAdmin && spaceDo != null && !isGroupSpaceOptimizeFeatureEnable) {
            // Fallback when editing was not granted locally: the same remote admin check as the
            // encrypted branch, used only while the optimisation switch is off.
            final String finalAuthHeader = authHeader;
            final SpaceDo finalSpaceDo = spaceDo;
            final DataListener2<Boolean> dataListener = (DataListener2<Boolean>)((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(new DataListener2<Boolean>() {
              @Override
              public void onDataReceived(Boolean data) {
                onAdminChecked(data);
              }

              @Override
              public void onProgress(Object data, int progress) {
              }

              @Override
              public void onException(final String errorCode, final String reason) {

              }

              private void onAdminChecked(final Boolean isAdmin) {
                if (!isDestroyed()) {
                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                      if (isAdmin != null && isAdmin) {
                        addEditMenusAndShow(photo, finalSpaceDo, index, finalAuthHeader, menuAdapter);
                      }
                    }
                  });
                }
              }
            }, DataListener2.class, this);

            SpaceInterface.getInterfaceImpl().checkSpaceAdmin(this, spaceDo.spaceId, dataListener);
          }
        } else {
          final SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
          // Without a SpaceDo, save-to-space needs only an existing space entrance and the entry
          // not hidden. The URL is built at click time in showMenuDialog.
          if (spaceInterface.hasSpaceEntrance() && !currentSaveToSpace) {
            addSaveToSpaceItem(menuAdapter);
          }

          //region add mail attach url
          isMailAttachment = mailAttachUrls != null && mailAttachUrls.length > index && index >= 0 && mailAttachUrls[index];
          if (isMailAttachment && !TextUtils.isEmpty(photo.originUrl) && !currentForward) {
            addSpaceForwardItem(menuAdapter);
          }
          //endregion

          //region add mail attachment name
          if (isMailAttachment) {
            // The attachment name replaces fileName, which the space-forward handler sends along
            // with the download URL.
            if (mailAttachNames != null && mailAttachNames.length > index && index >= 0) {
              fileName = mailAttachNames[index];
            }
          } else {
            String url = browserFragment.getPhotoUrl(index);
            // Favorite is added here only if the earlier check did not already add it, the entry
            // is not hidden, and the fragment has a URL for the position.
            if (!isFavorite && !disableFavorite && !TextUtils.isEmpty(url)) {
              addFavoriteItem(menuAdapter);
            }
          }
          //endregion
        }
      }
    }

    // Find-in-chat needs the conversation_id extension and a positive photo id, matching the
    // checks the click handler repeats.
    if (findInChat && photo.extension != null) {
      String cid = photo.extension.get("conversation_id");
      if (!TextUtils.isEmpty(cid) && photo.id > 0) {
        addFindInChatItem(menuAdapter);
      }
    }
    //  add print item
    if ((photo.extension == null || !photo.extension.containsKey("send_print_hide"))
        && SpaceInterface.getInterfaceImpl().isSupportPrint(null, "png", true)) {
      addPrintItem(menuAdapter);
    }
    //  add image identify
    boolean hasImageIdentifyFeature = ContactInterface.getInterfaceImpl().getConfigSwitch("im_img_extract", false);
    if (hasImageIdentifyFeature) {
      if (photo.extension == null || !photo.extension.containsKey("send_extract_hide")) {
        addExtractTextItem(menuAdapter);
      }
    }
    // Shows the dialog now if any item was added. Otherwise the QR or admin callbacks may still
    // add items and show it later.
    showMenuDialog(photo, spaceDo, index, menuAdapter, authHeader);
  }

  /**
   * Inserted at position 1 with a red dot until the k_point_extract_img_txt preference is cleared,
   * which the click handler does on the first tap.
   */
  private void addExtractTextItem(DingtalkMenuAdapter menuAdapter) {
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showExtractImgTxt){
      boolean needRedDot = PreferenceUtils2.getBoolean("k_point_extract_img_txt", true);
      menuAdapter.insertMenu(new MenuItem2(R.string.extract_img_txt, R.string.extract_img_txt, needRedDot), false, 1);
    }
  }

  /**
   * Each add helper is gated by its own flag in the IM menu config, so an item can be suppressed
   * remotely even when this activity's own checks pass.
   */
  private void addPrintItem(DingtalkMenuAdapter menuAdapter) {
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showPrint){
      menuAdapter.addMenu(new MenuItem2(R.string.dt_cspace_action_print, R.string.dt_cspace_action_print), false);
    }
  }

  private void addFindInChatItem(DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showFindInChat){
      menuAdapter.addMenu(new MenuItem2(R.string.dt_im_find_in_chat, R.string.dt_im_find_in_chat), false);
    }
  }

  private void addForwardEmailItem(DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showForwardEmail){
      // Inserted at position 1, so it sits just after a space-forward item placed at position 0.
      menuAdapter.insertMenu(new MenuItem2(R.string.cspace_menu_forward_email, R.string.cspace_menu_forward_email), false, 1);
    }
  }

  /**
   * Returns whether the item was actually added, which showMenuForPhoto uses to avoid adding
   * favorite twice.
   */
  private boolean addFavoriteItem(DingtalkMenuAdapter menuAdapter){
    boolean result = false;
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showFavorite){
      menuAdapter.addMenu(new MenuItem2(R.string.user_favorite, R.string.user_favorite), false);
      result = true;
    }
    return result;
  }

  private void addForwardItem(DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showForward){
      menuAdapter.addMenu(new MenuItem2(R.string.chat_menu_forward, R.string.chat_menu_forward), false);
    }
  }

  private void addDeleteItem(DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showDelete){
      menuAdapter.addMenu(new MenuItem2(R.string.preview_menu_delete, R.string.preview_menu_delete), false);
    }
  }

  private void addSaveToSpaceItem(DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showSaveToSpace){
      menuAdapter.addMenu(new MenuItem2(R.string.space_save, R.string.space_save), false);
    }
  }

  private void addSpaceForwardItem(DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showSpaceForward){
      // Inserted at position 0, so space forwarding leads the menu regardless of when it is added.
      menuAdapter.insertMenu(new MenuItem2(R.string.space_file_forward, R.string.space_file_forward), false, 0);
    }
  }

  private void addEditItem(DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showPhotoEdit){
      menuAdapter.addMenu(new MenuItem2(R.string.dt_photo_edit, R.string.dt_photo_edit), false);
    }
  }

  private void addSaveToPhoneItem(DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showSaveToPhone){
      menuAdapter.addMenu(new MenuItem2(R.string.save_to_phone, R.string.save_to_phone), false);
    }
  }

  private void addSendTaskItem(DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showSendPicTask){
      menuAdapter.addMenu(new MenuItem2(R.string.dt_im_menu_send_pic_task, R.string.dt_im_menu_send_pic_task), false);
    }
  }

  private void addSpaceDeleteItem(DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showSpaceDelete){
      menuAdapter.addMenu(new MenuItem2(R.string.space_file_delete, R.string.space_file_delete), false);
    }
  }

  private void addSpaceMoveItem(DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showSpaceMove){
      menuAdapter.addMenu(new MenuItem2(R.string.space_file_move, R.string.space_file_move), false);
    }
  }

  private void addSpaceRenameItem(DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showSpaceRename){
      menuAdapter.addMenu(new MenuItem2(R.string.space_file_rename, R.string.space_file_rename), false);
    }
  }

  private void addBarcodeItem(Object param, DingtalkMenuAdapter menuAdapter){
    if(IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showBarcode){
      // The decoded QR result is stored as the item's extra, and the barcode click handler passes
      // it on.
      menuAdapter.addMenu(new MenuItem2(R.string.chat_menu_barcode_identity, R.string.chat_menu_barcode_identity, null, param), false);
    }
  }

  private boolean isSendToTaskAvailable(){
    // True only for photos opened from an IM chat and only while the ding module's switch is on.
    return TextUtils.equals(fromSource, FROM_IM_CHAT) && DingInterface.getInterfaceImpl().isOpenPicToTaskFlag();
  }

  private void addEditMenusAndShow(final PhotoObject photo, final SpaceDo finalSpaceDo,
                                                final int index, final String finalAuthHeader,
                                                final DingtalkMenuAdapter menuAdapter) {
    // An empty adapter means showMenuDialog showed nothing earlier, so the dialog is opened now.
    // Otherwise the dialog is already showing and only its list is refreshed.
    boolean isAddDialogMenuFirst = menuAdapter.getCount() <= 0;

    addSpaceRenameItem(menuAdapter);
    addSpaceMoveItem(menuAdapter);
    addSpaceDeleteItem(menuAdapter);

    if (isAddDialogMenuFirst) {
      showMenuDialog(photo, finalSpaceDo, index, menuAdapter, finalAuthHeader);
    } else {
      menuAdapter.notifyDataSetChanged();
    }
  }

  private void showMenuDialog(final PhotoObject photo, final SpaceDo spaceDo,
                                          final int index, final DingtalkMenuAdapter menuAdapter,
                                          final String finalAuthHeader) {
    // An empty adapter shows nothing; the asynchronous callbacks call this again once they add an
    // item.
    if (menuAdapter.getCount() > 0) {
      DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(PicViewActivity.this);
      final SpaceDo finalSpaceDo = spaceDo;
      builder.setAdapter(menuAdapter, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // Items are matched by menuId, which is the string resource id given to MenuItem2. The
          // bounds check ignores positions outside the adapter.
          if (which >= 0 && which < menuAdapter.getCount()) {
            MenuItem2 item = (MenuItem2) menuAdapter.getItem(which);
            final SpaceInterface spaceInterface = SpaceInterface.getInterfaceImpl();
            Bundle bundle = new Bundle();
            if (item.menuId == R.string.chat_menu_forward) {
              ArtifactLocator.getStatistics().ctrlClicked("chat_image_view_transmit");
              // choose_mode 0 and the menu seed from the launching intent are passed to the
              // forward page; conversation_id is copied only when the photo carries it.
              bundle.putInt("choose_mode", 0);
              bundle.putLong("intent_key_menu_seed", getIntent().getLongExtra("intent_key_menu_seed", 0));
              if(photo != null) {
                if (photo.extension != null && photo.extension.containsKey("conversation_id")) {
                  bundle.putString("conversation_id", photo.extension.get("conversation_id"));
                }
                IMInterface.getInterfaceImpl().nav2MsgForwardPage(PicViewActivity.this, String.valueOf(photo.id), bundle);
              }
            } else if (item.menuId == R.string.save_to_phone) {
              ArtifactLocator.getStatistics().ctrlClicked("chat_image_save_to_album");
              browserFragment.setPhotoFlag(index, true);
            } else if (item.menuId == R.string.dt_photo_edit) {
              // savePhoto is asked for the photo at the menu position. The String it reports on
              // success goes to PhotoDealActivity, and a failure only shows a toast.
              browserFragment.savePhoto(index, false, new Callback<String>() {
                public void onEditProgress(String data, int progress) {
                }

                public void onEditSuccess(String data) {
                  PhotoDealActivity.start(PicViewActivity.this, data, true);
                }

                @Override
                public void onProgress(String data, int progress) {
                  onEditProgress(data, progress);
                }

                @Override
                public void onSuccess(String data) {
                  onEditSuccess(data);
                }

                @Override
                public void onException(String errorCode, String reason) {
                  ToastUtils5.showError(errorCode, reason);
                }
              });
            } else if (item.menuId == R.string.chat_menu_barcode_identity) {
              //barcode
              final Object object = item.extra;
              // The extra stored by addBarcodeItem is handed to the QR module for handling.
              QRCodeInterface.getInterfaceImpl().onQRCodeResultArrived(PicViewActivity.this, object, true, null);
            } else if (item.menuId == R.string.user_favorite) {
              ArtifactLocator.getStatistics().ctrlClicked("pic_collection_click");
              if (finalSpaceDo != null) { // only send spaceDo
                FavoriteInterface.getInterfaceImpl().favoritePicSpace(PicViewActivity.this, photo, finalSpaceDo);
              } else {
                FavoriteInterface.getInterfaceImpl().favoritePic(PicViewActivity.this, photo);
              }
            } else if (item.menuId == R.string.space_save) {
              Map<String, String> properties = new HashMap<>();
              properties.put("type", "3");
              ArtifactLocator.getStatistics().ctrlClicked("chat_image_save_to_space", properties);
              // With a SpaceDo the file is saved directly. Otherwise the URL comes from
              // getPhotoUrl, buildDownloadUrl adds the cookie and a file name, and the result is
              // rejected with a toast when FileIO.isValidFileName fails. An orgId of 0 saves for
              // the current user profile, and any other value saves into that org.
              if (finalSpaceDo != null) {
                spaceInterface.navForSave(PicViewActivity.this, finalSpaceDo, 0L);
              } else {
                String url = getPhotoUrl(photo);
                if (url != null && !TextUtils.isEmpty(url)) {
                  url = buildDownloadUrl(url, finalAuthHeader, photo.filename);
                }
                if (!FileIO.isValidFileName(url)) {
                  ToastUtils5.show(R.string.cmail_err_file_name_illegal);
                } else {
                  if (isMailAttachment) {
                    ArtifactLocator.getStatistics().ctrlClicked("mail_attachments_saveto_space_click");
                  }
                  if (orgId == 0) {
                    spaceInterface.navForSave(PicViewActivity.this, UserProfileManager.getInstance().getUserProfile(), null, url);
                  } else {
                    spaceInterface.navForSave(PicViewActivity.this, orgId, null, url, spaceInterface.getEventListener());
                  }
                }
              }
              //forward to mail
            } else if (item.menuId == R.string.cspace_menu_forward_email) {
              // Mail forwarding needs a SpaceDo; without one the click does nothing.
              if (finalSpaceDo != null) {
                final MailInterface mailInterface = MailInterface.getInterfaceImpl();
                ArrayList<SpaceDo> spaceList = new ArrayList<>(1);
                spaceList.add(finalSpaceDo);
                mailInterface.nav2WriteMail(PicViewActivity.this, orgId, spaceList, null);
              }
            } else if (item.menuId == R.string.space_file_forward) {
              if (finalSpaceDo != null) {
                // A missing or "0" orgId is looked up from spaceId, and the result is written back
                // only when it is positive.
                if(TextUtils.isEmpty(finalSpaceDo.orgId)||"0".equals(finalSpaceDo.orgId)){
                  long parseOrgId = SpaceInterface.getInterfaceImpl().getOrgIdBySpaceId(finalSpaceDo.spaceId);
                  if(parseOrgId > 0){
                    finalSpaceDo.orgId = Long.toString(parseOrgId);
                  }
                }
                // The target org is the activity's orgId when non-zero. Otherwise it is the
                // SpaceDo's orgId parsed as a long, or 0 when that is empty or not numeric.
                long choiceOrgId = 0;
                if (orgId == 0) {
                  try {
                    if (!TextUtils.isEmpty(finalSpaceDo.orgId)) {
                      choiceOrgId = Long.parseLong(finalSpaceDo.orgId);
                    }
                  } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                  }
                } else {
                  choiceOrgId = orgId;
                }
                ArrayList<SpaceDo> spaceDoList = new ArrayList<>();
                spaceDoList.add(finalSpaceDo);
                Bundle tmpBundle = new Bundle();
                tmpBundle.putInt("com.workapp.choose.pictire.orientation", photo.orientation);
                spaceInterface.navToSendChat(PicViewActivity.this, choiceOrgId, spaceDoList, tmpBundle);
              } else if (isMailAttachment) {
                String downLoadUrl = browserFragment.getPhotoUrl(index);
                if (!TextUtils.isEmpty(downLoadUrl)) {
                  Bundle attachParam = new Bundle();
                  attachParam.putString("space_transfer_src", "mail");
                  spaceInterface.navToSendChat(PicViewActivity.this, fileName, downLoadUrl, attachParam);
                }
              }
            } else if (item.menuId == R.string.space_file_rename) {
              if (finalSpaceDo != null) {
                // finish() is called first, so this activity ends as the rename page opens. The
                // org id falls back to 0 as in the other space items.
                finish();
                bundle.putParcelable("data", finalSpaceDo);
                long choiceOrgId = 0;
                try {
                  if (!TextUtils.isEmpty(finalSpaceDo.orgId)) {
                    choiceOrgId = Long.parseLong(finalSpaceDo.orgId);
                  }
                } catch (NumberFormatException ex) {
                  ex.printStackTrace();
                }
                spaceInterface.navToRename(PicViewActivity.this, choiceOrgId, bundle, null);
              }
            }
            // move
            else if (item.menuId == R.string.space_file_move) {
              if (finalSpaceDo != null) {
                // Finishes before opening the space page, with the single SpaceDo passed as the
                // list to move.
                finish();
                ArrayList<SpaceDo> dentryIds = new ArrayList<>();
                dentryIds.add(finalSpaceDo);
                long choiceOrgId = 0;
                try {
                  if (!TextUtils.isEmpty(finalSpaceDo.orgId)) {
                    choiceOrgId = Long.parseLong(finalSpaceDo.orgId);
                  }
                } catch (NumberFormatException ex) {
                  ex.printStackTrace();
                }
                spaceInterface.navToSpace(PicViewActivity.this, choiceOrgId, 4, finalSpaceDo.spaceId, null, null, dentryIds,
                        null, true, true, null, null, 4, false);
              }
            }
            // delete
            else if (item.menuId == R.string.space_file_delete) {
              if (finalSpaceDo != null) {
                // Finishes, then deletes through the client id of the parsed org, which is 0 when
                // the orgId is missing or not numeric.
                finish();
                ArrayList<SpaceDo> deleteSpaces = new ArrayList<>();
                deleteSpaces.add(finalSpaceDo);
                long choiceOrgId = 0;
                try {
                  if (!TextUtils.isEmpty(finalSpaceDo.orgId)) {
                    choiceOrgId = Long.parseLong(finalSpaceDo.orgId);
                  }
                } catch (NumberFormatException ex) {
                  ex.printStackTrace();
                }
                String clientId = spaceInterface.getClientId(choiceOrgId);
                spaceInterface.deleteSpaceDoList(clientId, deleteSpaces);
              }
            } else if (item.menuId == R.string.preview_menu_delete) {
              // The photo is only recorded here. onDestroy reports all recorded removals in a
              // single local broadcast.
              PhotoObject currentPhoto = browserFragment.getCurrentPhotoObject();
              cachePhoto(currentPhoto);
            }
            else if(item.menuId == R.string.dt_im_find_in_chat){
              if (photo != null && photo.extension != null) {
                final String cid = photo.extension.get("conversation_id");
                if (!TextUtils.isEmpty(cid) && photo.id > 0) {
                  // The conversation page opens anchored at the photo's message id, with
                  // find-in-chat, view-all and the right title button turned off; setFlags(0)
                  // replaces any flags already on the intent.
                  IMInterface.getInterfaceImpl().navToConversationPage(PicViewActivity.this, cid, new IntentRewriter() {
                    @Override
                    public Intent onIntentRewrite(Intent intent) {
                      intent.putExtra("anchor_id", photo.id);
                      intent.putExtra("intent_key_find_in_chat", false);
                      intent.putExtra("is_disable_view_all", true);
                      intent.putExtra("intent_key_hide_title_bar_right_button", true);
                      intent.setFlags(0);
                      return intent;
                    }
                  });
                }
              }
            } else if (item.menuId == R.string.dt_cspace_action_print) {
              // createPrintCallback shows the loading dialog as a side effect, and every callback
              // path dismisses it. A SpaceDo prints by space and file id. Otherwise the first
              // non-empty URL in the order originUrl, url, bigUrl, smallUrl is turned into a media
              // id; this order differs from getPhotoUrl, which starts at url.
              final DataListener2<String> printCallback = createPrintCallback();
              //传入对应的spm
              final String spm = "a2o5v.12290095.1.MorePrint";

              if (spaceDo != null) {
                SpaceInterface.getInterfaceImpl().genPrintUrlForSpaceFilePreview(
                        spaceDo.spaceId, spaceDo.fileId, spaceDo.isEncrypt(), spm, printCallback);
              } else if (photo != null) {
                String photoUrl = photo.originUrl;
                if (TextUtils.isEmpty(photoUrl)) {
                  photoUrl = photo.url;
                }
                if (TextUtils.isEmpty(photoUrl)) {
                  photoUrl = photo.bigUrl;
                }
                if (TextUtils.isEmpty(photoUrl)) {
                  photoUrl = photo.smallUrl;
                }
                SpaceInterface.getInterfaceImpl().genPrintUrlForImagePreview(
                        IMInterface.getInterfaceImpl().parse2MediaId(photoUrl), spm, printCallback);
              }
            } else if (item.menuId == R.string.dt_im_menu_send_pic_task) {
              handleSendTask(photo, spaceDo);
            } else if (item.menuId == R.string.extract_img_txt) {
              if (browserFragment != null) {
                // Clearing this preference removes the red dot from the next menu built by
                // addExtractTextItem.
                PreferenceUtils2.putBoolean("k_point_extract_img_txt", false);
                ArtifactLocator.getStatistics().uploadClickPropsWithSpmD("extractingPicturetext");
                // The saved image's path is passed on as a one-item list to the literacy page; an
                // empty path is only logged.
                browserFragment.savePhoto(index, false, new Callback<String>() {
                  public void onExtractProgress(String path, int progress) {
                  }

                  public void onExtractSuccess(String path) {
                    if (!TextUtils.isEmpty(path)) {
                      List<String> imgPathList = new ArrayList<>();
                      imgPathList.add(path);
                      LightAppRuntimeReverseInterface.getInterfaceImpl().navToGraphicLiteracyFromIM(
                          PicViewActivity.this, imgPathList);
                    } else {
                      TraceLogger2.logError("im", "PicView", "fail to get img path");
                    }
                  }

                  @Override
                  public void onProgress(String path, int progress) {
                    onExtractProgress(path, progress);
                  }

                  @Override
                  public void onSuccess(String path) {
                    onExtractSuccess(path);
                  }

                  @Override
                  public void onException(String errorCode, String reason) {
                    ToastUtils5.showError(errorCode, reason);
                    TraceLogger2.logError("im", "PicView", TextHelper.concat("fail to get img path code:",
                        errorCode, "reason:", reason));
                  }
                });
              }
            }
          }
        }
      });
      builder.show().setCanceledOnTouchOutside(true);
    }
  }

  private DataListener2<String> createPrintCallback() {
    // Shows the loading dialog immediately. The success path dismisses it before opening the print
    // URL in a web view, and the error path dismisses it before the toast.
    showLoadingDialog();
    final DataListener2<String> printCallback = new DataListener2<String>() {
      @Override
      public void onDataReceived(String data) {
        openPrintPage(data);
      }
      @Override
      public void onProgress(Object data, int progress) {
      }
      @Override
      public void onException(String errorCode, String reason) {
        dismissLoadingDialog();
        ToastUtils5.showError(errorCode, reason);
      }
      private void openPrintPage(String url) {
        dismissLoadingDialog();
        WebViewInterface.getInterfaceImpl().nav2WebView(PicViewActivity.this, url, getString(R.string.dt_cspace_action_print));
      }
    };
    // The listener is wrapped through CallbackProxy with this activity before it is handed to the
    // space module.
    return (DataListener2<String>) CallbackProxy.newCallback(printCallback, DataListener2.class, this);
  }

  private void handleSendTask(PhotoObject photoObject, SpaceDo spaceDo){
    // A SpaceDo-backed image is downloaded first; a plain photo is attached by its media ids. The
    // click is counted in either case, even when both arguments are null.
    if(spaceDo != null){
      sendSpaceDoToTask(spaceDo);
    }else if(photoObject != null){
      sendPhotoToDing(photoObject);
    }
    ArtifactLocator.getStatistics().ctrlClicked("chat_image_view_send_task");
  }

  private void sendPhotoToDing(PhotoObject photoObject){
    DingAttachmentObject dingAttachment = new DingAttachmentObject();
    // The attachment carries the photo's name, size and, when urlParams exist, its mediaId,
    // authCode and authMediaId.
    dingAttachment.type = DingAttachmentType.AttachType.IMAGE.getValue();
    dingAttachment.fileName = photoObject.filename;
    dingAttachment.size = photoObject.picSize;
    if(photoObject.urlParams != null){
      dingAttachment.mediaId = photoObject.urlParams.get("mediaId");
      dingAttachment.authCode = photoObject.urlParams.get("authCode");
      dingAttachment.authMediaId = photoObject.urlParams.get("authMediaId");
    }

    final DingCreateInfo.Builder builder = new DingCreateInfo.Builder();
    builder.bizType(1)
        .attachment(dingAttachment)
        .alertType(DingConstants.DING_REMIND_TYPE_ENUM.APP.getValue());

    String cid = "";
    String msgId = "";
    // auth_bizEntity, when present, is a JSON object whose cid and msgId link the task to the
    // source message. optString gives an empty string for a missing key, and a parse error leaves
    // both ids empty; in either case openDingCreatePage skips the member lookup.
    if (photoObject != null && photoObject.urlParams != null) {
      final String imageDingEntity = photoObject.urlParams.get("auth_bizEntity");
      if (!TextUtils.isEmpty(imageDingEntity)) {
        try {
          JSONObject jsonObject = new JSONObject(imageDingEntity);
          cid = jsonObject.optString("cid");
          msgId = jsonObject.optString("msgId");
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    // The loading dialog shown here is dismissed by openDingCreatePage on each of its paths.
    showLoadingDialog();
    openDingCreatePage(builder, cid, msgId);
  }

  private void sendSpaceDoToTask(final SpaceDo spaceDo){
    // When the current page item is a Message, its id and conversation id are used to link the
    // task; otherwise both stay empty.
    Object currentRefer = browserFragment.getCurrentPhoto();
    String messageId = "";
    String conversationId = "";
    if (currentRefer instanceof Message) {
      Message message = (Message)currentRefer;
      messageId = String.valueOf(message.messageId());
      if (message.conversation() != null) {
        conversationId = message.conversation().conversationId();
      }
    }
    final String finalMessageId = messageId;
    final String finalConversationId = conversationId;

    //需要先将文件下载到本地，然后再构建createinfo跳转
    showLoadingDialog();
    final DataListener2<String> dataListener = new DataListener2<String>() {
      @Override
      public void onDataReceived(String path) {
        onFileDownloaded(path);
      }

      @Override
      public void onProgress(Object data, int progress) {
      }

      @Override
      public void onException(final String errorCode, final String reason) {
        dismissLoadingDialog();
        ToastUtils5.showError(errorCode, reason);
        final DDStringBuilder ddStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        ddStringBuilder.append("handlePictureToTask encrypt image download file failed ")
            .append(":")
            .append(errorCode)
            .append(":").append(reason);
        TraceLogger2.logError("im", null, ddStringBuilder.toString());
      }

      private void onFileDownloaded(String filePath){
        TraceLogger2.logError("im", "PicView", "handlePictureToTask onDataReceived success.");
        // An empty path, or any exception while building the Uri, dismisses the loading dialog and
        // logs the error. On success openDingCreatePage takes over the dismissal.
        if (!TextUtils.isEmpty(filePath)) {
          try {
            final File file = new File(filePath);
            Uri contentUri = Uri.fromFile(file);

            DingCreateInfo.Builder builder = new DingCreateInfo.Builder();
            builder.bizType(1)
                    .shareImageUri(contentUri.toString())
                    .shareAction(Intent.ACTION_SEND)
                    .shareType("image/*")
                    .alertType(DingConstants.DING_REMIND_TYPE_ENUM.APP.getValue());

            openDingCreatePage(builder, finalConversationId, finalMessageId);
          } catch (Exception e) {
            e.printStackTrace();
            TraceLogger2.logError("im", "PicView", TextHelper.concat(
                "handlePictureToTask onDataReceived Exception:", CommonUtils.getStackMsg(e)));
            dismissLoadingDialog();
          }
        } else {
          TraceLogger2.logError("im", "PicView", "handlePictureToTask onDataReceived filePath is null.");
          dismissLoadingDialog();
        }
      }
    };

    // The download callback is wrapped through CallbackProxy with this activity, the same way as
    // the print callback.
    SpaceInterface.getInterfaceImpl().downLoadFile(spaceDo,
            (DataListener2<String>) CallbackProxy.newCallback(dataListener,
                    DataListener2.class, this));
  }

  private void openDingCreatePage(final DingCreateInfo.Builder builder, final String cid, final String msgId){

    // Stored before navigation so registerCreateResultReceiver can match the result broadcast
    // against it.
    createSeed = System.currentTimeMillis();
    builder.navToHome(false)
        .sourceFrom(16)
        .seed(createSeed);
    // Members are preselected only when both ids are present and the cid contains no colon, so
    // split yields one part. A cid with a colon goes straight to the create page. A member-fetch
    // error still opens the page, just without preselected users.
    if(!TextUtils.isEmpty(cid) && !TextUtils.isEmpty(msgId)){
      builder.cid(cid).messageId(NumberParser.parseLong(msgId));
      String[] split = cid.split(":");
      if(split.length == 1) {
        DataListener2<List<Member>> dataListener = new DataListener2<List<Member>>() {
          @Override
          public void onDataReceived(List<Member> data) {
            onMembersLoaded(data);
          }

          @Override
          public void onProgress(Object data, int progress) {
          }

          @Override
          public void onException(String errorCode, String reason) {
            dismissLoadingDialog();
            TraceLogger2.logError("im", null, TextHelper.concat(
                    "handlePictureToTaskImpl getConversationMember onException code=",
                    errorCode, ", reason=", reason));
            DingInterface.getInterfaceImpl().nav2DingCreatePageV2(PicViewActivity.this, builder.build());
          }

          public void onMembersLoaded(List<Member> data) {
            dismissLoadingDialog();
            ArrayList<Long> atIds = new ArrayList<>();
            if (data != null && !data.isEmpty()) {
              // Every member except the current user (compared by openId and uid) becomes a
              // selected user; null members and members without a user are skipped.
              for (Member member : data) {
                if (member != null && member.user() != null
                        && member.user().openId() != DingtalkBase.getInstance().getDDContext().getCurrentUid()) {
                  atIds.add(member.user().openId());
                }
              }
            }

            builder.selectedUsers(atIds);
            DingInterface.getInterfaceImpl().nav2DingCreatePageV2(PicViewActivity.this, builder.build());
          }
        };
        IMInterface.getInterfaceImpl().getConversationMember(cid,
                (DataListener2<List<Member>>) CallbackProxy.newCallback(dataListener,
                        DataListener2.class, this));
      }else {
        dismissLoadingDialog();
        DingInterface.getInterfaceImpl().nav2DingCreatePageV2(PicViewActivity.this, builder.build());
      }
    } else {
      dismissLoadingDialog();
      DingInterface.getInterfaceImpl().nav2DingCreatePageV2(PicViewActivity.this, builder.build());
    }
  }

  /**
   * 得到图片的地址
   * @param photoObject 图像对象
   * @return 图片Url地址
   */
  public String getPhotoUrl(PhotoObject photoObject) {
    // Falls back through url, originUrl, bigUrl and then smallUrl, returning smallUrl even when it
    // is empty or null.
    if (photoObject == null) {
      return null;
    }
    return !TextUtils.isEmpty(photoObject.url) ? photoObject.url
        : !TextUtils.isEmpty(photoObject.originUrl) ? photoObject.originUrl
        : !TextUtils.isEmpty(photoObject.bigUrl) ? photoObject.bigUrl : photoObject.smallUrl;
  }

  private boolean isSpaceDoIncomplete(final SpaceDo spaceDo){
    // A null SpaceDo counts as complete; only a present SpaceDo with an empty fileId or spaceId is
    // incomplete.
    return spaceDo != null && (TextUtils.isEmpty(spaceDo.fileId) || TextUtils.isEmpty(spaceDo.spaceId));
  }

  private String buildDownloadUrl(String downloadUrl, String authHeader, String fileName){
    // The cookie is appended only when it splits into exactly one name and one value. For example,
    // "sid=a b" adds "&sid=a+b", while a value that itself contains "=" is left out.
    if (!TextUtils.isEmpty(authHeader)) {
      final String[] split = authHeader.split("=");
      if (split != null && split.length == 2) {
        downloadUrl = TextHelper.concat(downloadUrl, "&", split[0], "=", URLEncoder.encode(split[1]));
      }
    }

    if (!TextUtils.isEmpty(fileName)) {
      downloadUrl = SpaceInterface.getInterfaceImpl().getDownloadUrl(downloadUrl, fileName, "&from=tfs");
    } else {
      DDStringBuilder nameBuilder = new DDStringBuilder();
      SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
      nameBuilder.append(format.format(new Date()));
      nameBuilder.append("_pic");
      int index = downloadUrl.indexOf("_");
      if (index != -1) {
        nameBuilder.append("_");
        nameBuilder.append(downloadUrl.substring(index + 1));
      } else {
        nameBuilder.append(".jpg");
      }
      fileName = nameBuilder.toString();
      downloadUrl = SpaceInterface.getInterfaceImpl().getDownloadUrl(downloadUrl, fileName, "&from=tfs");
    }
    return downloadUrl;
  }

  private void cachePhoto(PhotoObject photoObject) {
    if (photoObject != null) {
      int index = 0;
      try {
        // The photo id becomes the SparseArray key, so removing the same photo twice keeps a
        // single entry.
        index = (int)photoObject.id;
      } catch (Exception ignore) {
      }
      photoCache.put(index, photoObject);
    }
  }

  private JSONArray buildRemovedImagesJson() {
    JSONArray jsonArray = null;
    if (photoCache.size() > 0) {
      jsonArray = new JSONArray();
      try {
        int size = photoCache.size();
        for (int i = 0; i < size; i++) {
          PhotoObject photoObject = photoCache.valueAt(i);
          // Keys ascend, so i counts the removals before this one, and subtracting it gives the
          // photo's index in the list that remains after those earlier removals. For example,
          // removed ids 2 and 5 are reported as indexes 2 and 4.
          long removedIndex = photoObject.id - i;
          JSONObject removedObject = new JSONObject();
          removedObject.put("index", removedIndex);
          removedObject.put("url", photoObject.url);
          jsonArray.put(removedObject);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return jsonArray;
  }

  @Override
  public void onDestroy() {
    // The removal broadcast is sent before the receiver is unregistered and before
    // super.onDestroy. Nothing is sent when photoCache is empty.
    final JSONArray jsonArray = buildRemovedImagesJson();
    if (jsonArray != null) {
      final Intent removeIntent = new Intent();
      removeIntent.setAction("com.alibaba.selrovel.photokit.browser.remove");
      removeIntent.putExtra("com.alibaba.selrovel.photokit.browser.remove.urls", jsonArray.toString());
      LocalBroadcastManager.getInstance(this).sendBroadcast(removeIntent);
    }
    //unregister the custom broadcast
    unregisterCreateResultReceiver();
    super.onDestroy();
  }

  private void checkQrCodeInBitmap(final PhotoObject photo, final DingtalkMenuAdapter menuAdapter,
                                                final SpaceDo spaceDo, final int index, final String authHeader) {
    // All three are needed: the adapter receives the barcode item, the fragment supplies the
    // bitmap, and the photo is passed on to showMenuDialog.
    if (menuAdapter == null || browserFragment == null || photo == null) {
      return;
    }
    Bitmap bitmap = browserFragment.getPhotoBitmap(browserFragment.getPhotoCount());
    final Bitmap displayed = bitmap;
    if(bitmap == null) {
      TraceLogger2.logErrorByTag("PicView","current bitmap null");
    }
    else {
      // On M and later the displayed bitmap is copied, so the decode task can recycle its own
      // bitmap without touching the one on screen.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        try {
          bitmap = bitmap.copy(bitmap.getConfig(), true);
          if(bitmap == null) {
            TraceLogger2.logErrorByTag("PicView","checkItemForQRCode bitmap copy null");
          }
        } catch(OutOfMemoryError copyError) {
          // When the copy runs out of memory, the displayed bitmap is scaled down instead. For a
          // 4000x3000 image with a sample of 2 this gives a 2000x1500 bitmap; a sample of 1 leaves
          // it as it is.
          TraceLogger2.logErrorByTag("PicView","checkItemForQRCode bitmap copy oom");
          if(bitmap != null) {
            try {
              int sample = 1;
              int bw = bitmap.getWidth();
              int bh = bitmap.getHeight();
              sample = ImageUtils.calculateSampleSize(this, bw, bh, 0.5f);
              if(sample > 1) {
                TraceLogger2.logErrorByTag("PicView","checkItemForQRCode bitmap sample>1");
                bitmap = Bitmap.createScaledBitmap(bitmap, bw / sample, bh / sample, false);
              }
              if(bitmap == null) {
                TraceLogger2.logErrorByTag("PicView","checkItemForQRCode bitmap sample null");
              }
            } catch(OutOfMemoryError sampleError) {
              TraceLogger2.logErrorByTag("PicView","checkItemForQRCode bitmap sample oom");
            }
          }
        }
      }
      // Before M the displayed bitmap is decoded directly. On M and later decoding goes ahead only
      // with a separate copy or scaled bitmap, so a failed copy or a sample of 1 skips the QR
      // check.
      if (bitmap != null && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || bitmap != displayed)) {
        final Bitmap current = bitmap;
        final com.alibaba.doraemon.threadpool.Thread queueThread =
            (com.alibaba.doraemon.threadpool.Thread) Doraemon.getArtifact("THREAD");
        // Decoding runs on the THREAD artifact at IMMEDIATE priority, off the UI thread.
        queueThread.setPriority(Priority.IMMEDIATE);
        queueThread.start(new QrDecodeTask(new ParamsCallback() {
          @Override
          public void onParamsReceived(Object[] params) {
            // A result is accepted only while the activity lives and there is exactly one non-null
            // parameter. As in addEditMenusAndShow, an empty adapter means the dialog must be
            // shown now, and a non-empty one means it is refreshed.
            if (!PicViewActivity.this.isDestroyed() && params != null && params.length == 1 && params[0] != null) {
              boolean isAddDialogMenuFirst = menuAdapter.getCount() <= 0;
              addBarcodeItem(params[0], menuAdapter);
              if (isAddDialogMenuFirst) {
                showMenuDialog(photo, spaceDo, index, menuAdapter, authHeader);
              } else {
                menuAdapter.notifyDataSetChanged();
              }
            }
          }
        }, this, current));
      }
    }
  }

  private void setupFragment(Intent intent) {
    final Bundle bundle = intent.getExtras();
    // The fragment is told to disable saving whenever any save restriction applies: burn chat, a
    // realm restriction, a hidden entry, or the remote menu flag.
    if (burnChat || !isSaveAllowed || saveToPhoneHidden || !IMInterface.getInterfaceImpl().getConfigModel().menuConfig.showSaveToPhone) {
      bundle.putBoolean("is_disable_save", true);
    }
    //add the single instance
    if (isEncryptFragment) {
      // Each fragment kind is created once and reused. A later intent only moves the existing
      // fragment to the photo in the new extras.
      if (encryptBrowserFragment == null) {
        encryptBrowserFragment = EncryptPhotoFragment.newInstance(bundle);
      } else {
        encryptBrowserFragment.selectCurrentPhoto(bundle);
      }
      browserFragment = encryptBrowserFragment;
    } else {
      if (normalBrowserFragment == null) {
        normalBrowserFragment = BrowserFragment.newInstance(bundle);
      } else {
        normalBrowserFragment.selectCurrentPhoto(bundle);
      }
      browserFragment = normalBrowserFragment;
    }
    if (browserFragment != null) {
      // Gives the fragment this activity's shouldDismiss.
      browserFragment.setDismissCallback(this);
    }
  }

  abstract static class CallbackTask implements Runnable {
    protected ParamsCallback callback;

    /**
     * The callback is kept only when both it and the activity are non-null, and it is wrapped
     * through the event butler with that activity; otherwise it stays null and results are
     * dropped.
     */
    public CallbackTask(ParamsCallback callback, Activity activity) {
      if (callback != null && activity != null) {
        this.callback = (ParamsCallback)ArtifactLocator.getEventButler().newCallback(callback, ParamsCallback.class, activity);
      }
    }
  }

  interface ParamsCallback {
    void onParamsReceived(Object[] params);
  }

  static class QrDecodeTask extends CallbackTask {
    private Bitmap bitmap;

    public QrDecodeTask(ParamsCallback callback, Activity activity, Bitmap bitmap) {
      super(callback, activity);
      this.bitmap = bitmap;
    }

    /**
     * Decodes on the worker thread and posts a non-null result to the main handler. The finally
     * block recycles the bitmap on M and later, where it is the copy made in checkQrCodeInBitmap,
     * unless bitmap recycling is switched off.
     */
    @Override
    public void run() {
      if (bitmap != null) {
        try {
          final Object result = QRCodeInterface.getInterfaceImpl().codeDecodePictureWithQr(bitmap, false);
          if (result != null) {
            MainHandler2.getHandler().post(new Runnable() {
              @Override
              public void run() {
                if (callback != null) {
                  callback.onParamsReceived(new Object[]{result});
                }
              }
            });
          }
        } finally {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && bitmap != null && !DoraemonSwitch.isBitmapRecycleForbidden()) {
            bitmap.recycle();
          }
        }
      }
    }
  }

  private void updateWindowFlags() {
    // FLAG_SECURE is added for burn chats and removed otherwise. Because onNewIntent calls this
    // method again, a later non-burn intent lifts it.
    if (burnChat) {
      if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == 0) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
      }
    } else {
      if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
      }
    }

    try {
      // Both fullscreen bits are ORed into the current visibility; a failure here is only logged.
      final int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      Window window = getWindow();
      View decorView = window.getDecorView();
      decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    } catch (Throwable e) {
      TraceLogger2.logError("im", null, TextHelper.concat("updateWindowFlag failed, error=", e.getMessage()));
    }
  }

  @Override
  public void onBackPressed() {
    // When the orientation still matches the request, the fragment may consume the back key first;
    // otherwise the activity handles back directly.
    if (shouldDismiss()) {
      boolean isDispatchBackPressed = browserFragment.dispatchBackPressed();
      if (!isDispatchBackPressed) {
        super.onBackPressed();
      }
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public boolean shouldDismiss() {
    // True until the device leaves the requested orientation. Without an "orientation" extra that
    // is the orientation at creation.
    return requestedOrientation == currentOrientation;
  }

  private void registerCreateResultReceiver() {
    //receive custom broadcast
    createResultReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        // The action is compared case-insensitively. Only a seed equal to the one stored by
        // openDingCreatePage shows the success toast.
        if ("action_ding_create_result".equalsIgnoreCase(intent.getAction())) {
          final long seed = intent.getLongExtra("key_ding_create_result_seed", 0);
          if (seed == createSeed) {
            ToastUtils5.show(R.string.dt_ding_sent_success);
          }
        }
      }
    };

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("action_ding_create_result");
    LocalBroadcastManager.getInstance(this).registerReceiver(createResultReceiver, intentFilter);
  }

  private void unregisterCreateResultReceiver() {
    // Paired with the registration in onCreate and called from onDestroy.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(createResultReceiver);
  }

  @Override
  protected String getPageName() {
    return "Chat_Detail_MWPhotoBrowser";
  }

  @Override
  public String getPageSpm() {
    return "a2o5v.12696708";
  }
}
