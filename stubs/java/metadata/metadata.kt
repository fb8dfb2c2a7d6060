// Stand-in for package metadata: a loaded font with its metadata.
package metadata

import android.graphics.Typeface

class MetadataRepo(val typeface: Typeface, val metadata: loading.FontMetadata)
