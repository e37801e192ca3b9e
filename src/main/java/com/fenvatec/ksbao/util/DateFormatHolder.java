/*
 * Gives each thread its own SimpleDateFormat with pattern yyyy/MM/dd, created on that thread's
 * first get().
 */
package com.fenvatec.ksbao.util;

import java.text.SimpleDateFormat;

class DateFormatHolder extends ThreadLocal
{
  @Override
  protected Object initialValue()
  {
    return createFormat();
  }

  protected SimpleDateFormat createFormat()
  {
    return new SimpleDateFormat("yyyy/MM/dd");
  }
}
