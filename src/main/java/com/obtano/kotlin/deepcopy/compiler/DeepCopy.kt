package com.obtano.kotlin.deepcopy.compiler

import kotlin.reflect.KClass
import kotlin.reflect.KProperty1
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.full.primaryConstructor

/**
 * Lists come back as new lists of copied elements; other non-data objects as the same instance.
 * Constructor parameters typed as a data class, and list values, are copied deeply; other values
 * stay shared.
 */
fun <T: Any> T.deepCopy(): T{

    if (this is List<*>) return map { it?.deepCopy() } as T
    if (!this::class.isData) return this

    val copyConstructor = this::class.primaryConstructor!!

    val args = copyConstructor.parameters
        .map { param ->
            val property = this::class.declaredMemberProperties.first { it.name == param.name } as KProperty1<T, *>
            val v = property.get(this)
            if(v is List<*> || param.type.classifier is KClass<*> && (param.type.classifier as KClass<*>).isData){
                param to v?.deepCopy()
            }else
                param to v
        }.toMap()

    return copyConstructor.callBy(args)
}
