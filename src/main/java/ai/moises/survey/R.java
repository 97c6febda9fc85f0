package ai.moises.survey;

public final class R {
  private R() {}

  public static final class array {
    public static int com_google_firebase_crashlytics_build_ids_arch = 0x7f030001;

    public static int com_google_firebase_crashlytics_build_ids_build_id = 0x7f030002;

    public static int com_google_firebase_crashlytics_build_ids_lib = 0x7f030003;

    private array() {}
  }

  public static final class color {
    public static int black = 0x7f060022;

    public static int ic_launcher_background = 0x7f060070;

    public static int icon_background = 0x7f060071;

    public static int purple_200 = 0x7f060307;

    public static int purple_500 = 0x7f060308;

    public static int purple_700 = 0x7f060309;

    public static int teal_200 = 0x7f060316;

    public static int teal_700 = 0x7f060317;

    public static int white = 0x7f06031c;

    private color() {}
  }

  public static final class drawable {
    public static int alert_line = 0x7f080077;

    public static int android = 0x7f080078;

    public static int apple = 0x7f080079;

    public static int arrow_left = 0x7f08007a;

    public static int arrow_right = 0x7f08007b;

    public static int arrows_mushra = 0x7f08007c;

    public static int blue_arrow = 0x7f08007f;

    public static int brass = 0x7f080080;

    public static int check_double_line = 0x7f080089;

    public static int checkmark = 0x7f08008a;

    public static int colorful_background = 0x7f08008b;

    public static int dimmed_background = 0x7f0800a5;

    public static int double_checkmark = 0x7f0800a6;

    public static int eye_close_line = 0x7f0800a7;

    public static int flag = 0x7f0800aa;

    public static int flask_line = 0x7f0800ab;

    public static int handle_mini = 0x7f0800ae;

    public static int headphones = 0x7f0800af;

    public static int ic_bass = 0x7f0800b1;

    public static int ic_denoiser = 0x7f0800bc;

    public static int ic_drums_2 = 0x7f0800bd;

    public static int ic_google_logo = 0x7f0800be;

    public static int ic_guitar = 0x7f0800bf;

    public static int ic_headphones = 0x7f0800c0;

    public static int ic_launcher_background = 0x7f0800c2;

    public static int ic_launcher_foreground = 0x7f0800c3;

    public static int ic_link = 0x7f0800c4;

    public static int ic_mastering = 0x7f0800c8;

    public static int ic_piano = 0x7f0800d0;

    public static int ic_sliders = 0x7f0800d2;

    public static int ic_song_key_2 = 0x7f0800d3;

    public static int ic_strings = 0x7f0800d4;

    public static int ic_vocals = 0x7f0800d5;

    public static int icon = 0x7f0800d6;

    public static int icon_foreground = 0x7f0800d7;

    public static int music_lab_logo = 0x7f080112;

    public static int person = 0x7f080121;

    public static int playing_placeholder = 0x7f080122;

    public static int resize_arrows = 0x7f080123;

    public static int stack_line = 0x7f080124;

    public static int t_zero_flag = 0x7f080126;

    public static int triangle = 0x7f08012a;

    public static int user_unfollow_line = 0x7f08012b;

    public static int volume_off_vibrate_line = 0x7f08012c;

    public static int volume_vibrate_line = 0x7f08012d;

    public static int volume_vibrate_line_black = 0x7f08012e;

    public static int waveform = 0x7f08012f;

    public static int ic_back_arrow = 0x7f080130;

    public static int ic_person = 0x7f080131;

    public static int ico_back = 0x7f080132;

    private drawable() {}
  }

  public static final class font {
    public static int articulatcf_bold = 0x7f090000;

    public static int articulatcf_demibold = 0x7f090001;

    public static int articulatcf_medium = 0x7f090002;

    public static int articulatcf_regular = 0x7f090003;

    private font() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0f0000;

    public static int ic_launcher_round = 0x7f0f0001;

    public static int icon = 0x7f0f0002;

    public static int icon_round = 0x7f0f0003;

    private mipmap() {}
  }

  public static final class raw {
    public static int audio_spectrum = 0x7f110000;

    public static int lyrics_input = 0x7f110028;

    public static int metro = 0x7f110029;

    public static int playing_animation_black = 0x7f11002a;

    public static int playing_animation_white = 0x7f11002b;

    private raw() {}
  }

  public static final class string {
    public static int a = 0x7f120000;

    public static int account = 0x7f12001c;

    public static int add_other = 0x7f12001d;

    public static int adjust_if_necessary = 0x7f12001e;

    public static int agree_proceed = 0x7f12001f;

    public static int all_done = 0x7f120020;

    public static int api_url = 0x7f120024;

    public static int app_name = 0x7f120025;

    public static int asset_statements = 0x7f120027;

    public static int b = 0x7f120029;

    public static int back = 0x7f12002a;

    public static int by_proceeding = 0x7f120031;

    public static int cancel = 0x7f120039;

    public static int choose_ = 0x7f12003d;

    public static int choose_a_model = 0x7f12003e;

    public static int close = 0x7f120040;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f120043;

    public static int comment_here = 0x7f120044;

    public static int confirm = 0x7f120057;

    public static int deep_link_old_url = 0x7f12005a;

    public static int deep_link_prefix = 0x7f12005b;

    public static int deep_link_url = 0x7f12005c;

    public static int default_web_client_id = 0x7f120060;

    public static int delete_all = 0x7f120061;

    public static int delete_all_mark = 0x7f120062;

    public static int do_confirm_result = 0x7f120063;

    public static int done = 0x7f120064;

    public static int dont_show_message = 0x7f120065;

    public static int edit_comment = 0x7f120067;

    public static int edit_skills = 0x7f120068;

    public static int email = 0x7f120069;

    public static int expired = 0x7f120075;

    public static int gcm_defaultSenderId = 0x7f120084;

    public static int go_to_home = 0x7f120088;

    public static int google_api_key = 0x7f120089;

    public static int google_app_id = 0x7f12008a;

    public static int google_crash_reporting_api_key = 0x7f12008b;

    public static int google_storage_bucket = 0x7f12008c;

    public static int headphones_required = 0x7f12008d;

    public static int i_confirm = 0x7f12008f;

    public static int instructions = 0x7f120093;

    public static int it_will_remove = 0x7f120094;

    public static int justify_choice = 0x7f120096;

    public static int leave_comment = 0x7f120097;

    public static int loading = 0x7f120098;

    public static int login = 0x7f120099;

    public static int logout = 0x7f12009a;

    public static int moises_labs = 0x7f1200fb;

    public static int new_bat = 0x7f12013b;

    public static int no_batches = 0x7f12013c;

    public static int normal_speed = 0x7f12013d;

    public static int our_terms = 0x7f12013f;

    public static int out_of_completed = 0x7f120140;

    public static int playback_speed = 0x7f120146;

    public static int please_use_headphones = 0x7f120147;

    public static int preference_file_key = 0x7f120148;

    public static int proceed_anyway = 0x7f120149;

    public static int profile = 0x7f12014a;

    public static int project_id = 0x7f12014b;

    public static int reference = 0x7f12014e;

    public static int remove_this_one = 0x7f12014f;

    public static int select_a_skill = 0x7f120154;

    public static int select_disabled = 0x7f120155;

    public static int select_disabled_multi = 0x7f120156;

    public static int select_your_skill = 0x7f120157;

    public static int send = 0x7f120159;

    public static int still_no_batches = 0x7f120161;

    public static int swing = 0x7f120162;

    public static int tap_a_track = 0x7f120165;

    public static int tap_play = 0x7f120166;

    public static int tell_musical_skills = 0x7f120167;

    public static int terms = 0x7f120169;

    public static int thank_you_so_much = 0x7f12016a;

    public static int time_signature = 0x7f12016b;

    public static int to_perform_tests = 0x7f12016c;

    public static int web_client_id = 0x7f12016f;

    public static int what_level = 0x7f120170;

    public static int what_thoughts = 0x7f120171;

    public static int which_track_has = 0x7f120172;

    public static int your_skills = 0x7f120173;

    public static int your_tests = 0x7f120174;

    public static int add_time_signature = 0x7f120175;

    public static int profile_delete_account_confirm = 0x7f120176;

    public static int skills = 0x7f120177;

    private string() {}
  }

  public static final class style {
    public static int Theme_MoisesSurvey = 0x7f130277;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f150000;

    public static int data_extraction_rules = 0x7f150001;

    public static int remote_config_defaults = 0x7f150003;

    private xml() {}
  }
}
