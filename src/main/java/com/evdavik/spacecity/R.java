package com.evdavik.spacecity;

public final class R {
    public static final class array {
        public static final int cityColor=0x7f040000;
        public static final int cityColorValues=0x7f040001;
        public static final int lightSpeedAnimation=0x7f040002;
        public static final int lightSpeedValue=0x7f040003;
        public static final int trafficAmount=0x7f040004;
        public static final int trafficAmountValue=0x7f040005;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int anim=0x7f020000;
        public static final int clock=0x7f020001;
        public static final int color=0x7f020002;
        public static final int facebook=0x7f020003;
        public static final int fish_free=0x7f020004;
        public static final int fish_gold=0x7f020005;
        public static final int fish_pro=0x7f020006;
        public static final int fish_ultimate=0x7f020007;
        public static final int glow=0x7f020008;
        public static final int gplus=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int light=0x7f02000b;
        public static final int pan=0x7f02000c;
        public static final int pint=0x7f02000d;
        public static final int sog=0x7f02000e;
        public static final int star=0x7f02000f;
        public static final int sw=0x7f020010;
        public static final int tap=0x7f020011;
        public static final int traffic=0x7f020012;
        public static final int tutorials_youtube=0x7f020013;
        public static final int twitter=0x7f020014;
        public static final int youtube=0x7f020015;
        public static final int evdavik=0x7f020016;
    }
    public static final class string {
        public static final int app_description=0x7f050001;
        public static final int app_name=0x7f050000;
        public static final int colorSummery=0x7f05000e;
        public static final int colorTitle=0x7f05000d;
        public static final int dateSummary=0x7f05000c;
        public static final int dateTitle=0x7f05000b;
        public static final int doubleTapSummary=0x7f050006;
        public static final int doubleTapTitle=0x7f050005;
        public static final int facebookSummary=0x7f050018;
        public static final int facebookTitle=0x7f050017;
        public static final int fishFreeSummary=0x7f05001c;
        public static final int fishFreeTitle=0x7f05001b;
        public static final int gSummary=0x7f050028;
        public static final int gTitle=0x7f050027;
        public static final int glowSummary=0x7f050022;
        public static final int glowTitle=0x7f050021;
        public static final int goldSummary=0x7f050020;
        public static final int goldTitle=0x7f05001f;
        public static final int lightSpeedSummary=0x7f050010;
        public static final int lightSpeedTitle=0x7f05000f;
        public static final int linkSummary=0x7f05001a;
        public static final int linkTitle=0x7f050019;
        public static final int pintSummary=0x7f05002a;
        public static final int pintTitle=0x7f050029;
        public static final int proSummary=0x7f050024;
        public static final int proTitle=0x7f050023;
        public static final int ratingSummary=0x7f050014;
        public static final int ratingTitle=0x7f050013;
        public static final int simulateFreePanSummary=0x7f05000a;
        public static final int simulateFreePanTitle=0x7f050009;
        public static final int simulateSwipeSummary=0x7f050008;
        public static final int simulateSwipeTitle=0x7f050007;
        public static final int simulateTrafficSummary=0x7f050012;
        public static final int simulateTrafficTitle=0x7f050011;
        public static final int sogSummary=0x7f050016;
        public static final int sogTitle=0x7f050015;
        public static final int topTowerRotationSummary=0x7f050004;
        public static final int topTowerRotationTitle=0x7f050003;
        public static final int tutoSummary=0x7f050026;
        public static final int tutoTitle=0x7f050025;
        public static final int twitterSummary=0x7f05002c;
        public static final int twitterTitle=0x7f05002b;
        public static final int ultimateSummary=0x7f05001e;
        public static final int ultimateTitle=0x7f05001d;
        public static final int wallpaper_settings=0x7f050002;
        public static final int youtubeSummary=0x7f05002e;
        public static final int youtubeTitle=0x7f05002d;
    }
    public static final class style {
        public static final int AppTheme=0x7f060000;
    }
    public static final class xml {
        public static final int wallpaper=0x7f030000;
        public static final int wallpaper_settings=0x7f030001;
    }
}
