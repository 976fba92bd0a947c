# public.xml from the committed R.java files.  usage: awk -f genpublic.awk R.txt STYLES R.java...
# STYLES lists the style names as the res files write them (with dots; R.java has underscores).
# R.txt (aapt --output-text-symbols, pass 1) tells which resources exist: aapt 1 rejects a <public> for
# an undefined one ("Public symbol ... declared here is not defined"), so those are <public>; every
# committed R.id is declared here too (free); every other undefined committed id is reserved with a
# <public-padding> placeholder (name="NAME__reserved"; aapt appends the count, so the resource is NAME__reserved1) so no AAR resource can take it.  attr and anim are never pinned: aapt 1 insists attr is
# type 0x01 ("First type is not attr!"), while the committed ids have anim=0x01, attr=0x04.
FILENAME == ARGV[1] { if ($1 == "int") def[$2 " " $3] = 1; next }
FILENAME == ARGV[2] { s = $1; gsub(/\./, "_", s); style[s] = $1; next }
!hdr++ { print "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>" }
/static final class/ { t = $5 }
/public static (final )?int [A-Za-z0-9_]+ = / && t != "styleable" && t != "attr" && t != "anim" {
  n = $4; v = $6; sub(/;.*/, "", v); k = t " " n
  if (v !~ /^0x/) v = sprintf("0x%08x", v)
  if (seen[k]++) next
  if (t == "id") printf "  <item type=\"id\" name=\"%s\"/>\n", n
  if (t == "style" && n in style) { printf "  <public type=\"style\" name=\"%s\" id=\"%s\"/>\n", style[n], v; next }
  if (t == "id" || k in def) printf "  <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", t, n, v
  else printf "  <public-padding type=\"%s\" name=\"%s__reserved\" start=\"%s\" end=\"%s\"/>\n", t, n, v, v
}
END { print "</resources>" }
