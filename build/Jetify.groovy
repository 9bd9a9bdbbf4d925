// Rewrites the AARs built against com.android.support (BGA-Banner) to androidx, in place.
import com.android.tools.build.jetifier.core.config.ConfigParser
import com.android.tools.build.jetifier.processor.FileMapping
import com.android.tools.build.jetifier.processor.Processor

def dir = new File(project.build.directory, 'aars/main')
def done = new File(project.build.directory, 'aars/jetified')
done.mkdirs()
dir.listFiles().findAll { it.name.startsWith('bga-banner') }.each { aar ->
    def out = new File(done, aar.name)
    if (!out.exists()) {
        def processor = Processor.getField('Companion').get(null)
                .createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null)
        processor.transform2([new FileMapping(aar, out)] as Set, true, false)
    }
    aar.bytes = out.bytes
}
