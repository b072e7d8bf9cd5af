package cn.jj.hook;

public final class R
{

    public static final class drawable
    {

        public static final int ic_launcher = 2131165470;

    }

    public static final class style
    {

        public static final int AppBaseTheme = 2131820554;
        public static final int AppTheme = 2131820555;

    }

    public static final class string
    {

        public static final int app_name = 2131755042;

    }


}
