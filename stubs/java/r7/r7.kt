// Stand-in for package r7: the function type that lambda bases implement.
package r7

interface s_2
