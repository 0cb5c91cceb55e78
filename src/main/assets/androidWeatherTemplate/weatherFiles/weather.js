/* Renders weatherJson (weatherJson.js in this folder, written by the app from the getWeather reply). */
function esc(s) { return String(s == null ? '' : s).replace(/&/g, '&amp;').replace(/</g, '&lt;'); }
function renderWeather(big) {
  var root = document.getElementById('weather');
  if (typeof weatherJson === 'undefined' || !weatherJson || !weatherJson.today) {
    root.innerHTML = '<span class="small">暂无天气</span>';
    return;
  }
  var w = weatherJson, t = w.today;
  var s = '<div class="city" id="city">' + esc(w.cityName) + '</div>'
    + '<div><span class="now" id="temp">' + esc(t.temp) + '</span> <span id="desc">' + esc(t.weather) + '</span></div>';
  if (big) {
    s += '<div class="small">' + esc(t.wind) + ' 湿度' + esc(t.humidity) + ' 空气指数' + esc(t.aqi) + '</div>';
    for (var i = 0; i < w.forecast.length; i++) {
      var d = w.forecast[i];
      s += '<div class="row"><span>' + esc(d.date) + ' ' + esc(d.week) + '</span><span>' + esc(d.weather) + '</span><span>'
        + esc(d.low) + '~' + esc(d.high) + '℃</span></div>';
    }
    s += '<div class="small">更新于 ' + esc(w.updateTime) + '</div>';
  }
  root.innerHTML = s;
}
