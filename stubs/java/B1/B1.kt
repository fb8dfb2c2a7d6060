// Stand-in for package B1: its map is java.util's.
package B1

typealias a_2 = java.util.HashMap<String, Any?>
