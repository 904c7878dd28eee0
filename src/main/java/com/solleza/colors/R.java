package com.solleza.colors;

public final class R {

  private R() {}

  public static final class color {
    public static int accent=0x7f050019;
    public static int accentB1=0x7f05001a;
    public static int accentB3=0x7f05001b;
    public static int black=0x7f050024;
    public static int black50=0x7f050025;
    public static int blackD0=0x7f050026;
    public static int boardLabel=0x7f050027;
    public static int buttonClick=0x7f05002e;
    public static int cheese=0x7f050033;
    public static int failed=0x7f05003a;
    public static int functionBackground=0x7f05003d;
    public static int gameBackground=0x7f05003e;
    public static int purple_200=0x7f050057;
    public static int purple_500=0x7f050058;
    public static int purple_700=0x7f050059;
    public static int screen_header=0x7f05005c;
    public static int sectionBackground=0x7f050061;
    public static int sectionHeader=0x7f050062;
    public static int sectionHeaderBackground=0x7f050063;
    public static int sectionHeaderBackground2=0x7f050064;
    public static int separator=0x7f050065;
    public static int separator80=0x7f050066;
    public static int solved=0x7f050067;
    public static int stoneColor1=0x7f050068;
    public static int stoneColor2=0x7f050069;
    public static int stoneColor3=0x7f05006a;
    public static int stoneColor4=0x7f05006b;
    public static int stoneColor5=0x7f05006c;
    public static int teal_200=0x7f050073;
    public static int teal_700=0x7f050074;
    public static int transparent=0x7f050077;
    public static int white=0x7f050078;
    public static int white50=0x7f050079;
    public static int white90=0x7f05007a;
    public static int whiteA0=0x7f05007b;
    public static int whiteD0=0x7f05007c;

    private color() {}
  }

  public static final class drawable {
    public static int bgr07=0x7f070050;
    public static int bgr08=0x7f070051;
    public static int bgr09=0x7f070052;
    public static int bgr09_landscape=0x7f070053;
    public static int clock=0x7f07005c;
    public static int clone=0x7f07005d;
    public static int close=0x7f07005e;
    public static int cloxk=0x7f07005f;
    public static int color1stone=0x7f070060;
    public static int color2stone=0x7f070061;
    public static int contact=0x7f070062;
    public static int counter=0x7f070063;
    public static int counter_bottom=0x7f070064;
    public static int counter_direction=0x7f070065;
    public static int counter_left=0x7f070066;
    public static int counter_right=0x7f070067;
    public static int counter_small=0x7f070068;
    public static int counter_top=0x7f070069;
    public static int dot=0x7f07006a;
    public static int download=0x7f07006b;
    public static int fixed=0x7f07006c;
    public static int help=0x7f07006d;
    public static int ic_launcher_background=0x7f070074;
    public static int ic_launcher_foreground=0x7f070075;
    public static int info=0x7f070076;
    public static int joker=0x7f070077;
    public static int lamp=0x7f070078;
    public static int lamp_off=0x7f070079;
    public static int launcher02_background=0x7f07007a;
    public static int launcher03_background=0x7f07007b;
    public static int launcher04_background=0x7f07007c;
    public static int launcher05_background=0x7f07007d;
    public static int launcher06_background=0x7f07007e;
    public static int launcher07_background=0x7f07007f;
    public static int launcher07_foreground=0x7f070080;
    public static int launcher08_background=0x7f070081;
    public static int license=0x7f070082;
    public static int logo=0x7f070083;
    public static int menu=0x7f070084;
    public static int menu_white=0x7f070085;
    public static int mouse=0x7f070086;
    public static int movex=0x7f070087;
    public static int movey=0x7f070088;
    public static int next=0x7f070089;
    public static int pencil=0x7f070097;
    public static int privacy=0x7f070098;
    public static int qrcode=0x7f070099;
    public static int reload=0x7f07009a;
    public static int remove=0x7f07009b;
    public static int settings=0x7f07009c;
    public static int share=0x7f07009d;
    public static int smile=0x7f07009e;
    public static int square=0x7f07009f;
    public static int square2=0x7f0700a0;
    public static int square2_rotated=0x7f0700a1;
    public static int square_copy=0x7f0700a2;
    public static int star_yellow=0x7f0700a3;
    public static int stones=0x7f0700a4;
    public static int switch_off=0x7f0700a5;
    public static int switch_on=0x7f0700a6;
    public static int world=0x7f0700aa;

    private drawable() {}
  }

  public static final class font {
    public static int nunito_bold=0x7f080000;
    public static int unicephalon=0x7f080001;

    private font() {}
  }

  public static final class id {
    public static int receivers=0x7f090076;

    private id() {}
  }

  public static final class mipmap {
    public static int ic_launcher=0x7f0d0000;
    public static int ic_launcher_foreground=0x7f0d0001;
    public static int ic_launcher_round=0x7f0d0002;
    public static int launcher02=0x7f0d0003;
    public static int launcher02_foreground=0x7f0d0004;
    public static int launcher02_round=0x7f0d0005;
    public static int launcher03=0x7f0d0006;
    public static int launcher03_foreground=0x7f0d0007;
    public static int launcher03_round=0x7f0d0008;
    public static int launcher04=0x7f0d0009;
    public static int launcher04_foreground=0x7f0d000a;
    public static int launcher04_round=0x7f0d000b;
    public static int launcher05=0x7f0d000c;
    public static int launcher05_foreground=0x7f0d000d;
    public static int launcher05_round=0x7f0d000e;
    public static int launcher06=0x7f0d000f;
    public static int launcher06_foreground=0x7f0d0010;
    public static int launcher06_round=0x7f0d0011;
    public static int launcher07=0x7f0d0012;
    public static int launcher07_foreground=0x7f0d0013;
    public static int launcher07_round=0x7f0d0014;
    public static int launcher08=0x7f0d0015;
    public static int launcher08_foreground=0x7f0d0016;
    public static int launcher08_round=0x7f0d0017;

    private mipmap() {}
  }

  public static final class raw {
    public static int cat=0x7f0e0000;
    public static int knock=0x7f0e0001;
    public static int popping=0x7f0e0002;
    public static int silent=0x7f0e0003;
    public static int slide=0x7f0e0004;
    public static int success=0x7f0e0005;

    private raw() {}
  }

  public static final class string {
    public static int about_this_app=0x7f0f001b;
    public static int app_name=0x7f0f001d;
    public static int audio_effects=0x7f0f001e;
    public static int board_editor=0x7f0f001f;
    public static int color_symbols=0x7f0f0027;
    public static int developer_settings=0x7f0f0028;
    public static int download_header=0x7f0f0029;
    public static int game=0x7f0f002a;
    public static int game_of_the_day=0x7f0f002b;
    public static int gratulation=0x7f0f002c;
    public static int help=0x7f0f002d;
    public static int help_active=0x7f0f002e;
    public static int help_for=0x7f0f002f;
    public static int impressum_header=0x7f0f0030;
    public static int impressum_text=0x7f0f0031;
    public static int instructions=0x7f0f0032;
    public static int instructions_text1=0x7f0f0033;
    public static int language=0x7f0f0034;
    public static int level=0x7f0f0035;
    public static int licenses_header=0x7f0f0036;
    public static int licenses_hint=0x7f0f0037;
    public static int licenses_text1=0x7f0f0038;
    public static int licenses_text2=0x7f0f0039;
    public static int option_section=0x7f0f003a;
    public static int privacy_header=0x7f0f003b;
    public static int privacy_text=0x7f0f003c;
    public static int qr_scanner=0x7f0f003d;
    public static int send_and_receive=0x7f0f003f;
    public static int solved=0x7f0f0040;
    public static int world_rank=0x7f0f0042;

    private string() {}
  }

  public static final class style {
    public static int Theme_MovedPuzzle=0x7f10010a;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules=0x7f120000;
    public static int data_extraction_rules=0x7f120001;

    private xml() {}
  }
}
