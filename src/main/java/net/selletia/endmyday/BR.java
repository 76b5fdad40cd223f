/*
 * Numbers each data binding variable from 0 to 7. These values index the name array in
 * DataBinderMapperImpl.
 */
package net.selletia.endmyday;

public class BR {
  public static final int _all = 0;

  public static final int email = 1;

  public static final int emoji = 2;

  public static final int id = 3;

  public static final int name = 4;

  public static final int record = 5;

  public static final int selected = 6;

  public static final int user = 7;
}
