/*
 * Abstract base that combines a zero-arity Kotlin function reference with r7.s_2.
 */
package app.workdb

abstract class LambdaBase protected constructor() :
    kotlin.jvm.internal.FunctionReferenceImpl(0, null, null, null, 0), r7.s_2
