// Maven puts no AAR on a class path: add each unpacked classes jar (build/android-res.sh) to the
// project's artifacts, in compile scope for the app's AARs and test scope for the tests' ones.
import org.apache.maven.artifact.DefaultArtifact
import org.apache.maven.artifact.handler.DefaultArtifactHandler

['main': 'compile', 'test': 'test'].each { kind, scope ->
    def dir = new File(project.build.directory, "aar-jars/$kind")
    dir.listFiles()?.sort()?.each { jar ->
        def handler = new DefaultArtifactHandler('jar')
        handler.addedToClasspath = true
        def artifact = new DefaultArtifact('local.aar', jar.name - '.jar', '1.0', scope, 'jar', null, handler)
        artifact.file = jar
        project.artifacts.add(artifact)
        project.resolvedArtifacts?.add(artifact)
    }
}
