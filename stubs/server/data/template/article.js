/* Renders articleJson (articleJson.js, written by the app) into #article.
   Images use the local copy from fileMapping (fileMapping.js) when there is one. */
var fontSize = 16;
function esc(s) {
  return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/"/g, '&quot;');
}
function localOf(url) {
  if (typeof fileMapping === 'undefined' || !fileMapping) { return null; }
  for (var i = 0; i < fileMapping.length; i++) {
    if (fileMapping[i].url === url) { return fileMapping[i].localPath_Thumbnail; }
  }
  return null;
}
function imageHtml(img) {
  var src = localOf(img.imageUrl) || img.imageUrl;
  return '<figure><a href="image:' + esc(img.imageUrl) + '"><img data-remote="' + esc(img.imageUrl) + '" src="' + esc(src) + '"/></a>'
    + (img.title ? '<figcaption>' + esc(img.title) + (img.fileAbstract ? ' - ' + esc(img.fileAbstract) : '') + '</figcaption>' : '') + '</figure>';
}
function videoHtml(v) {
  var poster = v.imageUrl ? '<img data-remote="' + esc(v.imageUrl) + '" src="' + esc(localOf(v.imageUrl) || v.imageUrl) + '"/><br/>' : '';
  return '<a class="video" href="video:' + esc(v.videoUrl) + '">' + poster + '&#9654; ' + esc(v.title) + '</a>';
}
function bodyHtml(a) {
  var html = a.content || '';
  var groups = a.images || [];
  for (var i = 0; i < groups.length; i++) {
    var part = '';
    var arr = groups[i].imagearray || [];
    for (var j = 0; j < arr.length; j++) { part += imageHtml(arr[j]); }
    html = html.indexOf(groups[i].ref) >= 0 ? html.split(groups[i].ref).join(part) : html + part;
  }
  var videos = a.videos || [];
  for (var k = 0; k < videos.length; k++) {
    var vpart = '';
    var varr = videos[k].videoarray || [];
    for (var m = 0; m < varr.length; m++) { vpart += videoHtml(varr[m]); }
    html = html.indexOf(videos[k].ref) >= 0 ? html.split(videos[k].ref).join(vpart) : html + vpart;
  }
  if (a.audios && a.audios.length > 0) {
    html += '<audio id="audio" src="' + esc(a.audios[0].audioUrl) + '"></audio>';
  }
  return html;
}
function headHtml(a) {
  return '<h1 id="title">' + esc(a.title) + '</h1><div class="meta"><span id="source">' + esc(a.source) + '</span> '
    + '<span id="time">' + esc(a.publishtime) + '</span>' + (a.author ? ' ' + esc(a.author) : '') + '</div>'
    + (a.attAbstract ? '<p class="abstract">' + esc(a.attAbstract) + '</p>' : '');
}
function appLink(obj) {
  return 'file:///' + encodeURIComponent(JSON.stringify(obj));
}
function render(extra) {
  var root = document.getElementById('article');
  if (typeof articleJson === 'undefined' || !articleJson) {
    root.innerHTML = '<p class="gray">正在加载…</p>';
    return;
  }
  root.innerHTML = headHtml(articleJson) + (extra ? extra(articleJson) : '') + '<div id="content">' + bodyHtml(articleJson) + '</div>';
  document.title = articleJson.title || '';
}
/* Called by the app: with no argument after fileMapping.js is in place, or with one remote and local URL. */
function loadImg(remote, local) {
  var imgs = document.getElementsByTagName('img');
  for (var i = 0; i < imgs.length; i++) {
    var r = imgs[i].getAttribute('data-remote');
    if (!r) { continue; }
    if (remote === undefined) {
      var l = localOf(r);
      if (l) { imgs[i].src = l; }
    } else if (r === remote) {
      imgs[i].src = local;
    }
  }
}
/* n is a change in pixels (the app sends -5/+5, or the saved offset). */
function changeFontSize(n) {
  fontSize = Math.max(10, Math.min(40, fontSize + parseInt(n, 10) || fontSize));
  document.body.style.fontSize = fontSize + 'px';
}
function changeFontName(name) {
  document.body.style.fontFamily = name + ',sans-serif';
}
function showPlay(flag) {
  var a = document.getElementById('audio');
  if (!a) { return; }
  if (flag) { a.play(); } else { a.pause(); }
}
