package q.rorbin.badgeview;

/**
 * Auto-generated file. DO NOT MODIFY.
 */
public final class R {

  public static final class string {
    /**
     * @string/app_name
     */
    public static final int app_name = 2131427453;
  }

}
