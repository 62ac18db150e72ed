/*
 * Subclass of b.c.a.h whose overrides mostly call the parent method and cast its result to
 * AppRequestBuilder, so chained calls keep this type. The four model setters J, K, L and M write
 * their argument to field M and set P to true without calling the parent. transition writes field
 * L and clears O in the same way. Some methods duplicate others under a second name: downsample
 * and f both call super.f, and a and B_2 both call super.B_2.
 */
package app.args;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class AppRequestBuilder<TranscodeType>
      extends b.c.a.h
      implements Cloneable {

   public AppRequestBuilder(
         b.c.a.c glide,
         b.c.a.i requestManager,
         Class transcodeClass,
         Context context
   ) {
      super(glide, requestManager, transcodeClass, context);
   }

   /**
    * A returns this instead of the parent's return value, so the chain always stays on the same
    * builder.
    */
   public b.c.a.h A(b.c.a.q.d requestListener) {
      super.A(requestListener);
      return this;
   }

   public b.c.a.h B_2(b.c.a.q.a requestOptions) {
      return (AppRequestBuilder) super.B_2(requestOptions);
   }

   /**
    * J, K, L and M all write field M, so only the last model given before a request is built
    * remains.
    */
   public b.c.a.h J(Uri model) {
      M = model;
      P = true;
      return this;
   }

   public b.c.a.h K(File model) {
      M = model;
      P = true;
      return this;
   }

   public b.c.a.h L(Object model) {
      M = model;
      P = true;
      return this;
   }

   public b.c.a.h M(String model) {
      M = model;
      P = true;
      return this;
   }

   @SuppressWarnings("unchecked")
   public AppRequestBuilder<TranscodeType> clone() {
      // Each cast like this one assumes the parent returns an object whose runtime class is
      // AppRequestBuilder, such as this object or a copy of it; any other class makes the cast
      // throw ClassCastException.
      return (AppRequestBuilder) super.clone();
   }

   public AppRequestBuilder<TranscodeType> downsample(b.c.a.m.s.k strategy) {
      return (AppRequestBuilder) super.f(strategy);
   }

   public AppRequestBuilder<TranscodeType> q(int drawableRes) {
      return (AppRequestBuilder) super.q(drawableRes);
   }

   public b.c.a.q.a transform(b.c.a.m.q transformation) {
      // Passes true as the second argument of the inherited x.
      return (AppRequestBuilder) x(transformation, true);
   }

   public AppRequestBuilder<TranscodeType> transition(b.c.a.j<?,
         ? super TranscodeType> transitionOptions) {
      L = transitionOptions;
      O = false;
      return this;
   }

   public b.c.a.q.a a(b.c.a.q.a requestOptions) {
      return (AppRequestBuilder) super.B_2(requestOptions);
   }

   /**
    * d_5 goes through clone, so copies made under either name have this subclass type.
    */
   public b.c.a.q.a d_5() {
      return clone();
   }

   public b.c.a.q.a e(Class resourceClass) {
      return (AppRequestBuilder) super.e(resourceClass);
   }

   public b.c.a.q.a f(b.c.a.m.s.k strategy) {
      return (AppRequestBuilder) super.f(strategy);
   }

   public b.c.a.q.a g(b.c.a.m.u.c.k strategy) {
      return (AppRequestBuilder) super.g(strategy);
   }

   public b.c.a.q.a l() {
      return (AppRequestBuilder) super.l();
   }

   public b.c.a.q.a m() {
      return (AppRequestBuilder) super.m();
   }

   public b.c.a.q.a n() {
      return (AppRequestBuilder) super.n();
   }

   public b.c.a.q.a p(int i, int i2) {
      return (AppRequestBuilder) super.p(i, i2);
   }

   public b.c.a.q.a r(b.c.a.g priority) {
      return (AppRequestBuilder) super.r(priority);
   }

   public b.c.a.q.a t(b.c.a.m.l option, Object value) {
      return (AppRequestBuilder) super.t(option, value);
   }

   public b.c.a.q.a u(b.c.a.m.j key) {
      return (AppRequestBuilder) super.u(key);
   }

   public b.c.a.q.a w(boolean isClearDrawable) {
      return (AppRequestBuilder) super.w(isClearDrawable);
   }

   public b.c.a.q.a z(boolean flag) {
      return (AppRequestBuilder) super.z(flag);
   }
}
