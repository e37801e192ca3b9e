package com.fenvatec.ksbao.util;

import java.text.SimpleDateFormat;

/**
 * Holder to produce SimpleDateFormat instances, one per thread.
 */
class DateTimeFormatHolder extends ThreadLocal
{
  @Override
  protected Object initialValue()
  {
    // This runs once per thread on the first get(), giving each thread its own format.
    return createFormat();
  }

  protected SimpleDateFormat createFormat()
  {
    return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  }
}
