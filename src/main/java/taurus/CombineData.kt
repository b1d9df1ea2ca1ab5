/*
 * Generic immutable pair holding a data value and an accompanying flag.
 */
package taurus

data class CombineData<T, K>(val data: T, val flag: K)
