#!/usr/bin/env bash
# Makes what the Android Gradle plugin would: unpacks the AARs (classes jars for the class path,
# res for aapt), links all resources with Debian's aapt v1 into R.java and a resources apk for
# Robolectric, writes each library's R from its R.txt, and patches the synthetic-views plugin.
set -euo pipefail
FRAMEWORK=$1
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar $T/aar-jars $T/aar-res $T/generated-sources/r $T/r-txt
mkdir -p $T/aar $T/aar-jars/main $T/aar-jars/test $T/aar-res $T/generated-sources/r $T/r-txt

res_args=(-S src/main/res)
packages=()
for kind in main test; do
  for aar in $T/aars/$kind/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    mkdir -p "$dir"
    (cd "$dir" && jar xf "../../../$aar")
    [ -f "$dir/classes.jar" ] && cp "$dir/classes.jar" "$T/aar-jars/$kind/$name.jar"
    for lib in "$dir"/libs/*.jar; do
      [ -f "$lib" ] && cp "$lib" "$T/aar-jars/$kind/$name-$(basename "$lib")"
    done
    if [ "$kind" = main ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      cp -r "$dir/res" "$T/aar-res/$name"
      # aapt v1 rewrites: <id name=> items, format= on android: attrs, @id forward references.
      find "$T/aar-res/$name" -path '*/values*/*.xml' -exec perl -pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:)/<attr $1/g' {} +
      find "$T/aar-res/$name" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      res_args+=(-S "$T/aar-res/$name")
    fi
    if [ -f "$dir/R.txt" ] && [ -s "$dir/R.txt" ]; then
      pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")
      [ -n "$pkg" ] && packages+=("$pkg:$dir/R.txt")
    fi
  done
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" "${res_args[@]}" \
  -A src/main/assets -J $T/generated-sources/r --output-text-symbols $T/r-txt \
  -F $T/resources.ap_

# Each library's R with the app's final ids, from the library's own R.txt.
for entry in "${packages[@]}"; do
  pkg=${entry%%:*}; rtxt=${entry#*:}
  [ "$pkg" = com.elletra.edu ] && continue
  out=$T/generated-sources/r/${pkg//.//}/R.java
  [ -f "$out" ] && continue
  mkdir -p "$(dirname "$out")"
  perl -e '
    my ($pkg, $lib, $app) = @ARGV; my %val;
    open(A, $app) or die; while (<A>) { chomp; my ($t, $type, $name, $v) = split(/ /, $_, 4); $val{"$type $name"} = $v; } close A;
    my %classes;
    open(L, $lib) or die; while (<L>) { chomp; my ($t, $type, $name) = split(/ /, $_, 4);
      next unless exists $val{"$type $name"}; my $v = $val{"$type $name"};
      push @{$classes{$type}}, $t eq "int[]" ? "public static final int[] $name = $v;" : "public static final int $name = $v;"; }
    print "package $pkg;\npublic final class R {\n";
    for my $c (sort keys %classes) { print "  public static final class $c {\n"; print "    $_\n" for @{$classes{$c}}; print "  }\n"; }
    print "}\n";
  ' "$pkg" "$rtxt" $T/r-txt/R.txt > "$out"
done

# Robolectric's binary resources.
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.elletra.edu
PROPS

# kotlin-android-extensions 1.9 reports "no longer supported" as an error, then works: make it a warning.
kx=$T/kx
if [ ! -f $kx/kotlin-android-extensions-patched.jar ]; then
  rm -rf $kx/patch && mkdir -p $kx/patch
  cls='org/jetbrains/kotlin/android/synthetic/AndroidComponentRegistrar$Companion.class'
  (cd $kx/patch && jar xf ../kotlin-android-extensions.jar "$cls")
  perl -0777 -pi -e 's/\x01\x00\x05ERROR/\x01\x00\x07WARNING/g' "$kx/patch/$cls"
  cp $kx/kotlin-android-extensions.jar $kx/kotlin-android-extensions-patched.jar
  (cd $kx/patch && jar uf ../kotlin-android-extensions-patched.jar "$cls")
fi
