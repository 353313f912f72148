#!/bin/bash
# Turns the AARs that maven-dependency-plugin copied to target/aar into what plain Maven + Robolectric need:
#  1. target/aars/<name>/       each AAR unpacked
#  2. target/classes/           every AAR's classes.jar (+ libs/*.jar) unzipped, so javac and surefire see them
#  3. AAR res/ patched so Debian's aapt v1 (10.0.0, framework-res API 29) accepts aapt2-era syntax
#  4. target/generated-sources/r/   R.java for the app package (aapt) and for every AAR package that has
#                                   resources (its R.txt names with the app's ids)
#  5. target/robolectric/resources.ap_  + merged assets, and
#     target/generated-test-resources/robolectric/com/android/tools/test_config.properties
# usage: android-prep.sh <basedir> <build dir> <app package>
set -euo pipefail
BASE=$1; T=$2; PKG=$3
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "android-prep: '$AAPT' not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep: $FRAMEWORK missing: apt-get install -y android-framework-res" >&2; exit 1; }

# skip when nothing changed since the last run (inputs: the AAR names+sizes, app res/assets/manifest, this script)
STAMP=$( { cd "$T" && find aar -name '*.aar' -printf '%p %s\n' 2>/dev/null | sort; cd "$BASE" && find src/main/res src/main/assets src/main/AndroidManifest.xml \
           -printf '%p %T@ %s\n' 2>/dev/null | sort; sha1sum "$0"; echo "$PKG"; } | sha1sum | cut -c1-40)
if [ "$(cat "$T/android-prep.stamp" 2>/dev/null)" = "$STAMP" ] && [ -f "$T/classes/META-INF/android-prep.done" ] \
   && [ -f "$T/robolectric/resources.ap_" ]; then echo "android-prep: up to date"; exit 0; fi
rm -f "$T/android-prep.stamp"

 # a rerun starts from scratch: classes of AARs that were dropped or upgraded must not linger (javac then
# recompiles the app's sources, as it does after any dependency change anyway)
A=$T/aars; rm -rf "$T/classes" "$A" "$T/merged-assets" "$T/generated-sources/r" "$T/robolectric" "$T/generated-test-resources/robolectric"
mkdir -p "$A" "$T/classes" "$T/merged-assets" "$T/generated-sources/r" "$T/robolectric" "$T/generated-test-resources/robolectric/com/android/tools"

shopt -s nullglob
for f in "$T"/aar/*.aar; do
  d=$A/$(basename "$f" .aar); mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$T/classes"
  for j in "$d"/libs/*.jar; do unzip -q -o "$j" -d "$T/classes"; done
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$T/merged-assets/"
done
rm -f "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA "$T"/classes/META-INF/*.DSA "$T"/classes/META-INF/MANIFEST.MF
[ -d "$BASE/src/main/assets" ] && cp -r "$BASE/src/main/assets/." "$T/merged-assets/"

# --- aapt2-era syntax -> aapt v1 ---
# resource qualifiers newer than framework-res (API 29): drop whole dirs (e.g. values-v31, color-v31)
find "$A" -mindepth 3 -maxdepth 3 -type d -path '*/res/*' -regextype posix-extended -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?$' -exec rm -rf {} +
VALUES=$(find "$A" -path '*/res/values*' -name '*.xml')
if [ -n "$VALUES" ]; then
  # <macro> (aapt2 only): inline every @macro/x reference (in any res file), then drop the definitions
  find "$A" -path '*/res/*' -name '*.xml' -print0 | xargs -0 perl -0777 -e '
    my (%m, %s);
    for my $f (@ARGV) { open my $h, "<", $f or die "$f: $!"; local $/; $s{$f} = <$h>; close $h;
      next unless $f =~ m{/res/values[^/]*/[^/]+$};
      while ($s{$f} =~ /<macro name="([^"]+)">(.*?)<\/macro>/sg) { my ($k, $v) = ($1, $2); $v =~ s/^\s+|\s+$//g; $m{$k} = $v } }
    exit 0 unless %m;
    for my $k (keys %m) { for (1..5) { $m{$k} =~ s/\@macro\/(\w+)/$m{$1}/g } }
    for my $f (@ARGV) { my $t = $s{$f};
      $t =~ s/[ \t]*<macro name="[^"]+">.*?<\/macro>[ \t]*\n?//sg; $t =~ s/\@macro\/(\w+)/$m{$1}/g;
      if ($t ne $s{$f}) { open my $h, ">", $f or die "$f: $!"; print $h $t; close $h } }
    print STDERR "android-prep: inlined ", scalar(keys %m), " <macro> definitions\n";
  '
  printf '%s\n' $VALUES | xargs sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#<dimen name="([^"]+)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
fi
# aapt v1 wants @+id for ids first used before their definition
find "$A" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'

# --- aapt: the app's R.java + R.txt, and the resource apk Robolectric loads ---
RES=()
for d in "$A"/*/; do [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res"); done
APPRES=(); [ -d "$BASE/src/main/res" ] && APPRES=(-S "$BASE/src/main/res")
# -S order = precedence (first wins): app res, then AARs alphabetically; later -S dirs are overlays,
# hence --auto-add-overlay. No --non-constant-id: R ids stay constants, so `switch (id) { case R.id.x: }` compiles.
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" "${APPRES[@]}" "${RES[@]}" -A "$T/merged-assets" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --output-text-symbols "$T/robolectric" \
  -F "$T/robolectric/resources.ap_"

# --- R classes for every AAR package (their classes.jar has none): the AAR's own R.txt names, the app's ids.
# (aapt --extra-packages would copy the full R, every symbol of every library, into each package: 80 x 3 MB.)
LIBS=()
for d in "$A"/*/; do
  p=$(grep -v '<!--' "$d/AndroidManifest.xml" | grep -o ' package="[^"]*"' | head -1 | cut -d'"' -f2 || true)
  [ -n "$p" ] && [ "$p" != "$PKG" ] && [ -f "$d/R.txt" ] && LIBS+=("$p=$d/R.txt")
done
perl -e '
  my ($appR, $out, @libs) = @ARGV; my (%val, %byPkg, $missing);
  open my $h, "<", $appR or die "$appR: $!";
  while (<$h>) { chomp; my ($jt, $type, $name, $v) = split / /, $_, 4; $val{"$type $name"} = [$jt, $v] } close $h;
  for (@libs) { my ($pkg, $rtxt) = split /=/, $_, 2; open my $r, "<", $rtxt or die "$rtxt: $!";
    while (<$r>) { chomp; my (undef, $type, $name) = split / /, $_, 4; next unless defined $name;
      if ($val{"$type $name"}) { $byPkg{$pkg}{$type}{$name} = 1 } else { $missing++ } } close $r }
  for my $pkg (sort keys %byPkg) { (my $dir = "$out/$pkg") =~ s{\.}{/}g; system("mkdir", "-p", $dir) == 0 or die;
    open my $o, ">", "$dir/R.java" or die; print $o "package $pkg;\n\npublic final class R {\n";
    for my $type (sort keys %{$byPkg{$pkg}}) { print $o "  public static final class $type {\n";
      for my $name (sort keys %{$byPkg{$pkg}{$type}}) { my ($jt, $v) = @{$val{"$type $name"}};
        $v =~ tr/{}//d if $jt eq "int[]"; $v = "{$v}" if $jt eq "int[]";
        print $o "    public static final $jt $name = $v;\n" }
      print $o "  }\n" }
    print $o "}\n"; close $o }
  printf STDERR "android-prep: %d library R classes%s\n", scalar(keys %byPkg), $missing ? " ($missing R.txt symbols not in the apk, left out)" : "";
' "$T/robolectric/R.txt" "$T/generated-sources/r" "${LIBS[@]}"

cat > "$T/generated-test-resources/robolectric/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/robolectric/resources.ap_
android_merged_assets=$T/merged-assets
android_custom_package=$PKG
P
touch "$T/classes/META-INF/android-prep.done"; echo "$STAMP" > "$T/android-prep.stamp"
echo "android-prep: $((${#RES[@]}/2)) AAR res dirs, apk $(stat -c %s "$T/robolectric/resources.ap_") bytes"
