package common

/** A unique marker value, named for debugging; code tells markers of one family apart. */
class Symbol(@JvmField val symbol: String, @JvmField val code: Int) {
    override fun toString(): String = "<$symbol>"
}
