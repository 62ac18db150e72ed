/*
 * Final subclass of b.c.a.q.e that re-declares the parent's option methods, calling each one and
 * casting the result to AppRequestOptions so that chained calls keep this type. The one exception
 * is j, which sets field A to true and returns this without calling the parent.
 */
package app.args;

public final class AppRequestOptions extends b.c.a.q.e
      implements Cloneable {
   public AppRequestOptions a(b.c.a.q.a<?> options) {
      return (AppRequestOptions) super.a(options);
   }

   public b.c.a.q.a b() {
      return (AppRequestOptions) super.b();
   }

   public Object clone() {
      // clone copies through d_5 rather than super.clone, so both copy methods share one path and
      // both return AppRequestOptions.
      return (AppRequestOptions) super.d_5();
   }

   public b.c.a.q.a d_5() {
      return (AppRequestOptions) super.d_5();
   }

   public b.c.a.q.a e(Class cls) {
      return (AppRequestOptions) super.e(cls);
   }

   public b.c.a.q.a f(b.c.a.m.s.k strategy) {
      return (AppRequestOptions) super.f(strategy);
   }

   public b.c.a.q.a g(b.c.a.m.u.c.k strategy) {
      return (AppRequestOptions) super.g(strategy);
   }

   public b.c.a.q.a j() {
      // Unlike the other methods here, j never reaches the parent method and returns this same
      // instance rather than a cast result.
      A = true;
      return this;
   }

   public b.c.a.q.a l() {
      return (AppRequestOptions) super.l();
   }

   public b.c.a.q.a m() {
      return (AppRequestOptions) super.m();
   }

   public b.c.a.q.a n() {
      return (AppRequestOptions) super.n();
   }

   public b.c.a.q.a p(int i, int n) {
      return (AppRequestOptions) super.p(i, n);
   }

   public b.c.a.q.a q(int n) {
      return (AppRequestOptions) super.q(n);
   }

   public b.c.a.q.a r(b.c.a.g priority) {
      return (AppRequestOptions) super.r(priority);
   }

   public b.c.a.q.a t(b.c.a.m.l option, Object value) {
      return (AppRequestOptions) super.t(option, value);
   }

   public b.c.a.q.a u(b.c.a.m.j key) {
      return (AppRequestOptions) super.u(key);
   }

   public b.c.a.q.a w(boolean flag) {
      return (AppRequestOptions) super.w(flag);
   }

   public b.c.a.q.a z(boolean flag) {
      return (AppRequestOptions) super.z(flag);
   }
}
