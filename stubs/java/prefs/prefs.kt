// Stand-in for the preferences helpers of package prefs: what gives the file a preferences store lives in.
package prefs

typealias FileProducer = () -> java.io.File
