// Stand-in for the Baidu Frontia SDK's application base class: a plain android.app.Application,
// so the app's Application subclass can extend it. The real SDK set up Baidu's cloud services here;
// this one adds nothing.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
