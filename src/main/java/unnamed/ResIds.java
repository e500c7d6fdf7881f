package unnamed;

/**
 * Resource ids that callers read as {@code ResIds.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class ResIds {
    public static final class ColorIds {
        public static final int chat_bg_color = R.color.chat_bg_color;
        public static final int chat_bg_water_color = R.color.chat_bg_water_color;
        public static final int doc_lens_bar_text = R.color.doc_lens_bar_text;
        public static final int photokit_photo_background = R.color.photokit_photo_background;
        public static final int selector_theme_text_color = R.color.selector_theme_text_color;
        public static final int ui_common_blue1_color = R.color.ui_common_blue1_color;
        public static final int ui_common_transparent_cell_bg_color = R.color.ui_common_transparent_cell_bg_color;
    }

    public static final class DimenIds {
        public static final int aliwx_photo_deal_no_pic_part_layout_height = R.dimen.aliwx_photo_deal_no_pic_part_layout_height;
    }

    public static final class DrawableIds {
        public static final int album_default = R.drawable.album_default;
        public static final int aliwx_common_checkbox_normal_20 = R.drawable.aliwx_common_checkbox_normal_20;
        public static final int aliwx_photo_deal_back_btn = R.drawable.aliwx_photo_deal_back_btn;
        public static final int aliwx_photo_deal_back_btn_press = R.drawable.aliwx_photo_deal_back_btn_press;
        public static final int aliwx_photo_deal_crop_rotate = R.drawable.aliwx_photo_deal_crop_rotate;
        public static final int camera_flash_off = R.drawable.camera_flash_off;
        public static final int camera_flash_on = R.drawable.camera_flash_on;
        public static final int camera_i18nlogo = R.drawable.camera_i18nlogo;
        public static final int checkbox_pressed = R.drawable.checkbox_pressed;
        public static final int photo_picker_video_icon = R.drawable.photo_picker_video_icon;
    }

    public static final class LayoutIds {
        public static final int activity_layout_doc_lens = R.layout.activity_layout_doc_lens;
        public static final int aliwx_photo_deal_activity_v1 = R.layout.aliwx_photo_deal_activity_v1;
        public static final int aliwx_photo_deal_activity_v2 = R.layout.aliwx_photo_deal_activity_v2;
        public static final int aliwx_photo_deal_commit_dialog_fragment = R.layout.aliwx_photo_deal_commit_dialog_fragment;
        public static final int aliwx_photo_deal_edittext_action_layout = R.layout.aliwx_photo_deal_edittext_action_layout;
        public static final int camera_activity = R.layout.camera_activity;
        public static final int fragment_layout_browser = R.layout.fragment_layout_browser;
        public static final int fragment_layout_doc_edit = R.layout.fragment_layout_doc_edit;
        public static final int fragment_layout_doc_preview = R.layout.fragment_layout_doc_preview;
        public static final int fragment_layout_doc_scan = R.layout.fragment_layout_doc_scan;
        public static final int fragment_layout_grid = R.layout.fragment_layout_grid;
        public static final int fragment_layout_photo_browser = R.layout.fragment_layout_photo_browser;
        public static final int fragment_layout_picker = R.layout.fragment_layout_picker;
        public static final int fragment_layout_picker2 = R.layout.fragment_layout_picker2;
        public static final int fragment_layout_preview2 = R.layout.fragment_layout_preview2;
        public static final int layout_preview_thumb_item = R.layout.layout_preview_thumb_item;
        public static final int pic_gallery_pager = R.layout.pic_gallery_pager;
        public static final int pic_list_header = R.layout.pic_list_header;
        public static final int pic_list_item = R.layout.pic_list_item;
        public static final int picedit_activity = R.layout.picedit_activity;
    }

    public static final class StringIds {
        public static final int and_chat_input_button_send = R.string.and_chat_input_button_send;
        public static final int and_choose_picture_reach_max = R.string.and_choose_picture_reach_max;
        public static final int camera_open_confirm = R.string.camera_open_confirm;
        public static final int chat_all_pics = R.string.chat_all_pics;
        public static final int chat_all_pics_and_videos = R.string.chat_all_pics_and_videos;
        public static final int chat_all_videos = R.string.chat_all_videos;
        public static final int chat_pic_preview = R.string.chat_pic_preview;
        public static final int choose_picture_reach_max = R.string.choose_picture_reach_max;
        public static final int dt_device_flash_not_available = R.string.dt_device_flash_not_available;
        public static final int dt_photo_brush = R.string.dt_photo_brush;
        public static final int dt_photo_cancel = R.string.dt_photo_cancel;
        public static final int dt_photo_confirm = R.string.dt_photo_confirm;
        public static final int dt_photo_cut = R.string.dt_photo_cut;
        public static final int dt_photo_delete_doc_confirm = R.string.dt_photo_delete_doc_confirm;
        public static final int dt_photo_done = R.string.dt_photo_done;
        public static final int dt_photo_edit_fail = R.string.dt_photo_edit_fail;
        public static final int dt_photo_generating_pdf = R.string.dt_photo_generating_pdf;
        public static final int dt_photo_mosaic = R.string.dt_photo_mosaic;
        public static final int dt_photo_save_to = R.string.dt_photo_save_to;
        public static final int dt_photo_scan_doc_fail = R.string.dt_photo_scan_doc_fail;
        public static final int dt_photo_scan_doc_not_found = R.string.dt_photo_scan_doc_not_found;
        public static final int dt_photo_text = R.string.dt_photo_text;
        public static final int dt_photokit_pick_img_no_img_and_video = R.string.dt_photokit_pick_img_no_img_and_video;
        public static final int dt_photokit_pick_img_only_one_video_tips = R.string.dt_photokit_pick_img_only_one_video_tips;
        public static final int dt_pick_video_when_pic_selected = R.string.dt_pick_video_when_pic_selected;
        public static final int dt_save_failed = R.string.dt_save_failed;
        public static final int icon_anticlockwise = R.string.icon_anticlockwise;
        public static final int icon_down = R.string.icon_down;
        public static final int icon_up = R.string.icon_up;
        public static final int origin_pic = R.string.origin_pic;
        public static final int origin_pic_choose = R.string.origin_pic_choose;
        public static final int pic_download_failed = R.string.pic_download_failed;
        public static final int pic_download_origin_failed = R.string.pic_download_origin_failed;
        public static final int pic_save_fail = R.string.pic_save_fail;
        public static final int pic_save_no_download_fail = R.string.pic_save_no_download_fail;
        public static final int pic_save_success = R.string.pic_save_success;
        public static final int pulldown_index_text = R.string.pulldown_index_text;
        public static final int sdcard_unavailable = R.string.sdcard_unavailable;
        public static final int this_week = R.string.this_week;
        public static final int view_origin_pic = R.string.view_origin_pic;
        public static final int view_origin_pic_no_size = R.string.view_origin_pic_no_size;
    }

    public static final class ViewIds {
        public static final int album_gv = R.id.album_gv;
        public static final int album_item_media_cbx_icon = R.id.album_item_media_cbx_icon;
        public static final int arrow = R.id.arrow;
        public static final int back_btn = R.id.back_btn;
        public static final int background = R.id.background;
        public static final int black_layout = R.id.black_layout;
        public static final int btn_cancel = R.id.btn_cancel;
        public static final int btn_continue_scan = R.id.btn_continue_scan;
        public static final int btn_done = R.id.btn_done;
        public static final int btn_edit = R.id.btn_edit;
        public static final int btn_save_space = R.id.btn_save_space;
        public static final int btn_send = R.id.btn_send;
        public static final int btn_send_origin = R.id.btn_send_origin;
        public static final int btn_shoot = R.id.btn_shoot;
        public static final int btn_to_see_space = R.id.btn_to_see_space;
        public static final int camera_alternate = R.id.camera_alternate;
        public static final int camera_cancel = R.id.camera_cancel;
        public static final int camera_flash = R.id.camera_flash;
        public static final int camera_glsurfaceview = R.id.camera_glsurfaceview;
        public static final int camera_info_lly = R.id.camera_info_lly;
        public static final int camera_location = R.id.camera_location;
        public static final int camera_location_info_lly = R.id.camera_location_info_lly;
        public static final int camera_location_lly = R.id.camera_location_lly;
        public static final int camera_region = R.id.camera_region;
        public static final int camera_takephoto = R.id.camera_takephoto;
        public static final int camera_time = R.id.camera_time;
        public static final int camera_username = R.id.camera_username;
        public static final int camera_username_lly = R.id.camera_username_lly;
        public static final int camera_year = R.id.camera_year;
        public static final int cancel = R.id.cancel;
        public static final int cancel_button = R.id.cancel_button;
        public static final int cb_send_origin = R.id.cb_send_origin;
        public static final int color_pick_box = R.id.color_pick_box;
        public static final int crop = R.id.crop;
        public static final int deal_crop = R.id.deal_crop;
        public static final int deal_pen = R.id.deal_pen;
        public static final int deal_pix = R.id.deal_pix;
        public static final int deal_text = R.id.deal_text;
        public static final int doc_edge_detect_view = R.id.doc_edge_detect_view;
        public static final int edit = R.id.edit;
        public static final int edit_text = R.id.edit_text;
        public static final int empty_tip = R.id.empty_tip;
        public static final int empty_tip_txt = R.id.empty_tip_txt;
        public static final int fl_fragment_container = R.id.fl_fragment_container;
        public static final int gv_pic = R.id.gv_pic;
        public static final int hzlist_select = R.id.hzlist_select;
        public static final int image_selected = R.id.image_selected;
        public static final int img_delete = R.id.img_delete;
        public static final int img_rotate = R.id.img_rotate;
        public static final int img_thumb = R.id.img_thumb;
        public static final int img_type = R.id.img_type;
        public static final int imv_doc_source = R.id.imv_doc_source;
        public static final int iv_logo = R.id.iv_logo;
        public static final int iv_pic = R.id.iv_pic;
        public static final int iv_pic_list = R.id.iv_pic_list;
        public static final int iv_pic_save = R.id.iv_pic_save;
        public static final int main_image = R.id.main_image;
        public static final int masic_size_pick_box = R.id.masic_size_pick_box;
        public static final int no_btn = R.id.no_btn;
        public static final int no_pic_part_layout = R.id.no_pic_part_layout;
        public static final int photo_browser_pager = R.id.photo_browser_pager;
        public static final int photo_page_download_origin = R.id.photo_page_download_origin;
        public static final int photo_page_downloading_origin = R.id.photo_page_downloading_origin;
        public static final int photo_page_error = R.id.photo_page_error;
        public static final int photo_page_view = R.id.photo_page_view;
        public static final int photo_waiting = R.id.photo_waiting;
        public static final int picedit_location = R.id.picedit_location;
        public static final int picedit_photo = R.id.picedit_photo;
        public static final int picedit_region = R.id.picedit_region;
        public static final int picedit_time = R.id.picedit_time;
        public static final int picedit_username = R.id.picedit_username;
        public static final int picedit_year = R.id.picedit_year;
        public static final int progress_bar = R.id.progress_bar;
        public static final int progress_layout = R.id.progress_layout;
        public static final int quad_edge_detect_view = R.id.quad_edge_detect_view;
        public static final int rl_container = R.id.rl_container;
        public static final int rl_title_bar = R.id.rl_title_bar;
        public static final int rotate_angle_pick_box = R.id.rotate_angle_pick_box;
        public static final int rotate_anticlockwise = R.id.rotate_anticlockwise;
        public static final int rotate_clockwise = R.id.rotate_clockwise;
        public static final int save_btn = R.id.save_btn;
        public static final int send_button = R.id.send_button;
        public static final int stick = R.id.stick;
        public static final int surface_view = R.id.surface_view;
        public static final int tag_item_data = R.id.tag_item_data;
        public static final int text_color_pick_box = R.id.text_color_pick_box;
        public static final int text_count = R.id.text_count;
        public static final int title_text = R.id.title_text;
        public static final int tools = R.id.tools;
        public static final int tv_edit_pic = R.id.tv_edit_pic;
        public static final int tv_image_folder = R.id.tv_image_folder;
        public static final int tv_index = R.id.tv_index;
        public static final int tv_pic_header = R.id.tv_pic_header;
        public static final int tv_pic_size = R.id.tv_pic_size;
        public static final int tv_preview = R.id.tv_preview;
        public static final int tv_red_dot = R.id.tv_red_dot;
        public static final int view_pager = R.id.view_pager;
        public static final int view_pager_docs = R.id.view_pager_docs;
        public static final int work_space = R.id.work_space;
        public static final int yes_btn = R.id.yes_btn;
    }

    public static final class color {
        public static final int pure_white = R.color.pure_white;
        public static final int ui_common_level6_base_color = R.color.ui_common_level6_base_color;
        public static final int ui_common_theme_bg_color = R.color.ui_common_theme_bg_color;
    }

    public static final class drawable {
        public static final int camera_i18nlogo = R.drawable.camera_i18nlogo;
    }

    public static final class id {
        public static final int iv_logo = R.id.iv_logo;
        public static final int picedit_location = R.id.picedit_location;
        public static final int picedit_location_info_lly = R.id.picedit_location_info_lly;
        public static final int picedit_location_lly = R.id.picedit_location_lly;
        public static final int picedit_photo = R.id.picedit_photo;
        public static final int picedit_region = R.id.picedit_region;
        public static final int picedit_retake = R.id.picedit_retake;
        public static final int picedit_time = R.id.picedit_time;
        public static final int picedit_usephoto = R.id.picedit_usephoto;
        public static final int picedit_username = R.id.picedit_username;
        public static final int picedit_username_lly = R.id.picedit_username_lly;
        public static final int picedit_year = R.id.picedit_year;
    }

    public static final class layout {
        public static final int picedit_activity = R.layout.picedit_activity;
    }

    public static final class string {
        public static final int sdcard_unavailable = R.string.sdcard_unavailable;
    }
}
