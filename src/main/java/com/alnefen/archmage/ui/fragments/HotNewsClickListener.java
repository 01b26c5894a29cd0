/*
 * Handles taps on the hot-news list in the same way as the hot-case listener, but reads rows from
 * hotNewsAdapter and passes a different title to the detail screen. onItemClick builds an AspectJ
 * join point from its three arguments and hands it to singleClickAdvice, which drops quick repeat
 * taps on the same view. Accepted taps go through doOnItemClickNet to checkNetAdvice, which stops
 * on a known lost connection and otherwise calls doOnItemClick. The join point's static part is
 * created when the class loads, and the CheckNet and SingleClick annotations are cached in static
 * fields after they are first read by reflection.
 */
package com.alnefen.archmage.ui.fragments;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alnefen.archmage.R;
import com.alnefen.archmage.aop.CheckNet;
import com.alnefen.archmage.aop.CheckNetAspect;
import com.alnefen.archmage.aop.SingleClick;
import com.alnefen.archmage.aop.SingleClickAspect;
import com.alnefen.archmage.http.json.FindNewCaseJson;
import com.alnefen.archmage.other.ActivityStackManager;
import com.alnefen.archmage.ui.activitys.CivilCaseInfoActivity;
import com.alnefen.base.BaseAdapter;
import com.hjq.toast.ToastUtils;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import timber.log.Timber;

class HotNewsClickListener implements BaseAdapter.OnItemClickListener {
   /**
    * Built once in the static initializer and used by every instance's onItemClick.
    */
   private static JoinPoint.StaticPart onItemClickJoinPoint = null;
   private static Annotation onItemClickCheckAnnotation;
   /**
    * Null until the first click, then reused so that reflection runs only once.
    */
   private static Annotation onItemClickSingleClickAnnotation;
   /**
    * Used when a tap is accepted, to read hotNewsAdapter and reach the attached activity.
    */
   final CivilLawFragment fragment;

   static {
      // Must run before any onItemClick call, since Factory.makeJP needs the static part built
      // here.
      initJoinPoints();
   }

   HotNewsClickListener(CivilLawFragment fragment) {
      this.fragment = fragment;
   }

   private static final void checkNetAdvice(
           HotNewsClickListener listener,
           RecyclerView recyclerView,
           View itemView,
           int position,
           JoinPoint thisJoinPoint,
           CheckNetAspect aspect,
           ProceedingJoinPoint joinPoint,
           CheckNet checkNet) {
      // The network check is skipped entirely when the application or the ConnectivityManager is
      // unavailable; the toast and early return happen only when a manager exists and reports no
      // connected network.
      Application application = ActivityStackManager.getInstance().getApplication();
      boolean connected = false;
      if (application != null) {
         ConnectivityManager manager = ContextCompat.getSystemService(application, ConnectivityManager.class);
         if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
               connected = true;
            }

            if (!connected) {
               ToastUtils.show(R.string.common_network_hint);
               return;
            }
         }
      }

      // The join point goes through as point but is not used by doOnItemClick.
      doOnItemClick(listener, recyclerView, itemView, position, joinPoint);
   }

   private static final void doOnItemClick(HotNewsClickListener listener, RecyclerView recyclerView, View itemView, int position, JoinPoint point) {
      // The tapped position is used directly as the adapter index; a null row opens nothing.
      FindNewCaseJson.ListBean item = listener.fragment.hotNewsAdapter.getItem(position);
      if (item != null) {
         // Opens the same detail screen as the hot-case listener, with its own fixed title and the
         // row id as a string.
         CivilCaseInfoActivity.startActivity(listener.fragment.getAttachActivity(), "新闻热点", item.getId() + "");
      }

   }

   private static final void doOnItemClickNet(HotNewsClickListener listener, RecyclerView recyclerView, View itemView, int position, JoinPoint point) {
      try {
         CheckNetAspect aspect = CheckNetAspect.aspectOf();
         ProceedingJoinPoint joinPoint = (ProceedingJoinPoint)point;
         Annotation annotation = onItemClickCheckAnnotation;
         if (annotation == null) {
            // The lookup needs onItemClick's exact parameter types; if that signature changes,
            // this throws, and sneakyThrow passes the exception on.
            annotation = HotNewsClickListener.class.getDeclaredMethod("onItemClick", RecyclerView.class, View.class, Integer.TYPE).getAnnotation(CheckNet.class);
            onItemClickCheckAnnotation = annotation;
         }

         checkNetAdvice(listener, recyclerView, itemView, position, point, aspect, joinPoint, (CheckNet)annotation);
      } catch (Throwable thrown) {
         // Rethrows the original throwable without wrapping it or declaring checked exceptions.
         throw sneakyThrow(thrown);
      }
   }

   private static void initJoinPoints() {
      Factory factory = new Factory("CivilLawFragment.java", HotNewsClickListener.class);
      // The method signature given here matches onItemClick in this class: its name, parameter
      // types and names, and void return.
      onItemClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onItemClick", "com.alnefen.archmage.ui.fragments.HotNewsClickListener", "androidx.recyclerview.widget.RecyclerView:android.view.View:int", "recyclerView:itemView:position", "", "void"), 154);
   }

   // 重新抛出原异常，不做包装
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // Because of erasure the cast never fails, so the throwable propagates as is; callers use
      // throw on the return value only to end the path for the compiler.
      throw (T) thrown;
   }

   private static final void singleClickAdvice(
           HotNewsClickListener listener,
           RecyclerView recyclerView,
           View itemView,
           int position,
           JoinPoint thisJoinPoint,
           SingleClickAspect aspect,
           ProceedingJoinPoint joinPoint,
           SingleClick singleClick) {
      // Holds the RecyclerView, the item view and the boxed position, in the order onItemClick
      // packed them.
      Object[] args = joinPoint.getArgs();
      View candidate = null;
      int i = 0;

      // 取参数中最后一个 View，用于判断是否为快速重复点击
      View view;
      int viewCode;
      // After the loop, view is the last View argument; for [recyclerView, itemView, 0] that is
      // itemView.
      for(view = null; i < args.length; view = candidate) {
         Object arg = args[i];
         candidate = view;
         if (arg instanceof View) {
            candidate = (View)arg;
         }

         ++i;
      }

      // If no argument is a View, the click is ignored without logging.
      if (view != null) {
         long currentTimeMillis = System.currentTimeMillis();
         long lastTime = SingleClickAspect.getLastTime(aspect);
         viewCode = view.hashCode();
         int lastCode = SingleClickAspect.getLastCode(aspect);
         // Only a tap on a view with the same hash inside singleClick.value() ms is suppressed; a
         // tap on a different row, even 50 ms later, passes and becomes the new reference.
         if (currentTimeMillis - lastTime < singleClick.value() && viewCode == lastCode) {
            Timber.tag("SingleClick");
            Timber.i("发生快速点击：%s", view.toString());
         } else {
            // The record lives in the SingleClickAspect singleton, so it is shared with every
            // other view checked by that aspect.
            SingleClickAspect.setLastTime(aspect, currentTimeMillis);
            SingleClickAspect.setLastCode(aspect, view.hashCode());
            doOnItemClickNet(listener, recyclerView, itemView, position, joinPoint);
         }
      }

   }

   @Override
   @CheckNet
   @SingleClick
   public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
      try {
         // this fills both the this and target slots; Conversions.intObject boxes the position for
         // the argument array.
         JoinPoint point = Factory.makeJP(onItemClickJoinPoint, this, this, new Object[]{recyclerView, itemView, Conversions.intObject(position)});
         SingleClickAspect aspect = SingleClickAspect.aspectOf();
         ProceedingJoinPoint joinPoint = (ProceedingJoinPoint)point;
         Annotation annotation = onItemClickSingleClickAnnotation;
         if (annotation == null) {
            // Read once by reflection and cached for later clicks.
            annotation = HotNewsClickListener.class.getDeclaredMethod("onItemClick", RecyclerView.class, View.class, Integer.TYPE).getAnnotation(SingleClick.class);
            onItemClickSingleClickAnnotation = annotation;
         }

         singleClickAdvice(this, recyclerView, itemView, position, point, aspect, joinPoint, (SingleClick)annotation);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }
}
