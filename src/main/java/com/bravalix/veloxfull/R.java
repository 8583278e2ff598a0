package com.bravalix.veloxfull;

public final class R {

    public static final class anim {
        public static final int to_alpha = 2130968576;
        public static final int to_visible = 2130968577;
    }

    public static final class attr {
    }

    public static final class drawable {
        public static final int icon = 2130837504;
        public static final int logo1 = 2130837505;
        public static final int logo1_mit_usage = 2130837506;
        public static final int raster = 2130837507;
    }

    public static final class id {
        public static final int glsurfaceview = 2131165184;
        public static final int gridview = 2131165186;
        public static final int ingame_action_feedback = 2131165190;
        public static final int ingamecontainer = 2131165188;
        public static final int ingamepause = 2131165189;
        public static final int my_ad_mob = 2131165191;
        public static final int menucontainer = 2131165185;
        public static final int textcontainer = 2131165187;
    }

    public static final class layout {
        public static final int main = 2130903040;
        public static final int surface_view_overlay = 2130903041;
    }

    public static final class raw {
        public static final int l01learning_the_game = 2131034112;
        public static final int l01learning_the_game_avatar = 2131034113;
        public static final int l02gravity_reverse = 2131034114;
        public static final int l02gravity_reverse_avatar = 2131034115;
        public static final int l03learning_to_fly = 2131034116;
        public static final int l03learning_to_fly_avatar = 2131034117;
        public static final int l04wheres_the_dirt_from_aka_superspeed = 2131034118;
        public static final int l04wheres_the_dirt_from_aka_superspeed_avatar = 2131034119;
        public static final int l05get_the_loop = 2131034120;
        public static final int l05get_the_loop_avatar = 2131034121;
        public static final int l06the_pipe = 2131034122;
        public static final int l06the_pipe_avatar = 2131034123;
        public static final int l07on_the_edge = 2131034124;
        public static final int l07on_the_edge_avatar = 2131034125;
        public static final int l08the_knot = 2131034126;
        public static final int l08the_knot_avatar = 2131034127;
        public static final int l09halfpipe = 2131034128;
        public static final int l09halfpipe_avatar = 2131034129;
        public static final int l10edge_of_skies = 2131034130;
        public static final int l10edge_of_skies_avatar = 2131034131;
        public static final int l11playground = 2131034132;
        public static final int l11playground_avatar = 2131034133;
        public static final int l12roof_of_glas = 2131034134;
        public static final int l12roof_of_glas_avatar = 2131034135;
        public static final int l13crazy = 2131034136;
        public static final int l13crazy_avatar = 2131034137;
        public static final int l14acht = 2131034138;
        public static final int l14acht_avatar = 2131034139;
        public static final int l15up_or_down = 2131034140;
        public static final int l15up_or_down_avatar = 2131034141;
        public static final int l16the_pyramid_aka_thebraid = 2131034142;
        public static final int l16the_pyramid_avatar = 2131034143;
        public static final int l17simple_short = 2131034144;
        public static final int l17simple_short_avatar = 2131034145;
        public static final int l18jump = 2131034146;
        public static final int l18jump_avatar = 2131034147;
        public static final int titel_avatar = 2131034148;
        public static final int title11_lowres = 2131034149;
        public static final int zikweb = 2131034150;
    }

    public static final class string {
        public static final int app_name = 2131099649;
        public static final int hello = 2131099648;
    }
}
