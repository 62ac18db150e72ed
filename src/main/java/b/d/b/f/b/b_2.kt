/*
 * Defines standalone lambdas over class ids and descriptors for use as ready-made function values.
 * The predicates return only Booleans, and o, p and q short-circuit, so later calls run only when
 * earlier checks pass.
 */
package b.d.b.f.b

import i0.x.v.b.a1.e.a.z
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.name.ClassId

/**
 * Yields null for a top-level class, because it has no outer class.
 */
val j: (ClassId) -> ClassId? = ClassId::getOuterClassId

/**
 * Ignores its argument and returns 0 for every class id.
 */
val k = { _: ClassId -> 0 }

val l = { it: i0.x.v.b.a1.c.k -> it is CallableDescriptor }

/**
 * True for any argument that is not an instance of i0.x.v.b.a1.c.j.
 */
val m = { it: i0.x.v.b.a1.c.k -> it !is i0.x.v.b.a1.c.j }

/**
 * The cast throws ClassCastException for a non-callable argument, so callers must pass callable
 * descriptors.
 */
val n = { it: i0.x.v.b.a1.c.k -> i0.p.j.e((it as CallableDescriptor).typeParameters) }

// true when the member has a special name and either matches directly
// or is a built-in that overrides a matching member
val o = { descriptor: i0.x.v.b.a1.c.b_2 ->
    val member = i0.x.v.b.a1.j.x.a.l(descriptor)
    i0.x.v.b.a1.e.a.j.e_4.contains(member.name) &&
            ((i0.p.j.f(i0.x.v.b.a1.e.a.j.d, i0.x.v.b.a1.j.x.a.c(member)) && member.m().isEmpty()) ||
                    (i0.x.v.b.a1.b.g.B(member) && member.f().any { overridden ->
                        i0.x.v.b.a1.e.a.j.e_4.contains(overridden.name) &&
                                ((i0.p.j.f(i0.x.v.b.a1.e.a.j.d, i0.x.v.b.a1.j.x.a.c(overridden)) &&
                                        overridden.m().isEmpty()) ||
                                        (i0.x.v.b.a1.b.g.B(overridden) &&
                                                overridden.f().any { i0.x.v.b.a1.e.a.l.a(it) }))
                    }))
}

/**
 * The cast throws for a descriptor that is not an n0_2, and the lookup runs only when the first
 * check holds.
 */
val p = { descriptor: i0.x.v.b.a1.c.b_2 ->
    val function = descriptor as i0.x.v.b.a1.c.n0_2
    i0.x.v.b.a1.b.g.B(function) &&
            i0.x.v.b.a1.j.x.a.b(function, false, i0.x.v.b.a1.e.a.f(function), 1) != null
}

// true when a built-in member has a known special signature kind
val q = { descriptor: i0.x.v.b.a1.c.b_2 ->
    if (i0.x.v.b.a1.b.g.B(descriptor)) {
        // Stays null unless the name is in z.f and a signature is found, and only its nullness
        // reaches the result.
        var signatureKind: z.b_2? = null
        if (z.f.contains(descriptor.name)) {
            val overridden = i0.x.v.b.a1.j.x.a.b(descriptor, false, i0.x.v.b.a1.e.a.i.i, 1)
            val signature = if (overridden == null) null else i0.x.v.b.a1.e.b.p.c(overridden)
            if (signature != null) {
                // c_4 is checked first, so a signature present in both c_4 and e_4 is classed as
                // ONE_COLLECTION_PARAMETER.
                signatureKind = if (z.c_4.contains(signature)) {
                    z.b_2.ONE_COLLECTION_PARAMETER
                } else if ((i0.p.j.B(z.e_4, signature) as z.c) == z.c.NULL) {
                    z.b_2.OBJECT_PARAMETER_GENERIC
                } else {
                    z.b_2.OBJECT_PARAMETER_NON_GENERIC
                }
            }
        }
        signatureKind != null
    } else {
        false
    }
}
